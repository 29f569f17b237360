package o;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the latest getChildPosition that a BaselineUpdater was handed.
 */
public final class getChildViewHolder {
    final AtomicReference<getChildPosition> IconCompatParcelizer = new AtomicReference<>();
}
