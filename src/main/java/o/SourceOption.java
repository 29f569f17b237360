package o;

/**
 * Marker interface that adds no members to DocumentOption.
 */
public interface SourceOption extends DocumentOption {
}
