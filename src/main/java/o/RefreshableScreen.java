package o;

/**
 * A screen that a ChangedListener refreshes when the observed value changes.
 */
public interface RefreshableScreen {
    void refresh();

    static void refresh(RefreshableScreen screen) {
        screen.refresh();
    }
}
