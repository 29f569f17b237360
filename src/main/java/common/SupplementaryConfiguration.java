package common;

/**
 * Options that an annotation configuration carries beside its colors. Its users call none of its
 * members.
 */
public interface SupplementaryConfiguration {
}
