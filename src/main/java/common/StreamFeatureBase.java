/*
 * Abstract base for StreamFeature that adds an integer feature-flag accessor and leaves read and
 * write abstract.
 */
package common;

abstract class StreamFeatureBase implements StreamFeature {
    public abstract int getFeatureFlags();

    @Override
    public abstract FeatureSource read();

    @Override
    public abstract long write();
}
