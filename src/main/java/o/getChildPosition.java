package o;

/**
 * The value BaselineUpdater stores in its getChildViewHolder.
 */
public interface getChildPosition {
}
