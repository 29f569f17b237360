package o;

/**
 * What an {@link AnimationBuilder} animates.
 */
public interface AnimationTarget {
}
