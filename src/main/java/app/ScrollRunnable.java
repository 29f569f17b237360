/*
 * Runnable that calls update(false) on the ScrollHandler given at construction each time it runs.
 */
package app;

public final class ScrollRunnable implements Runnable {
    private ScrollHandler target;

    @Override
    public final void run() {
        this.target.update(false);
    }

    public ScrollRunnable(ScrollHandler target) {
        this.target = target;
    }
}
