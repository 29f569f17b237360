package common;

/**
 * What a StreamFeature reads from.
 */
public interface FeatureSource {
}
