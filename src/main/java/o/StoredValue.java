package o;

/**
 * The value BaselineUpdater stores in its LatestValueHolder.
 */
public interface StoredValue {
}
