package common;

/**
 * A stream feature that reads from a source and writes a value.
 */
interface StreamFeature {
    FeatureSource read();

    long write();
}
