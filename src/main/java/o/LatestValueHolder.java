package o;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the latest StoredValue that a BaselineUpdater was handed.
 */
public final class LatestValueHolder {
    final AtomicReference<StoredValue> latest = new AtomicReference<>();
}
