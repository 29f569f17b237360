package o;

/**
 * Takes the clicks that a ClickForwarder forwards.
 */
public interface ClickTarget {
    void performClick();

    static void performClick(ClickTarget target) {
        target.performClick();
    }
}
