package o;

/**
 * An item of a {@link RequestState}'s list.
 */
public interface RequestItem {
}
