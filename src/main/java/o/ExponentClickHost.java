package o;

/**
 * Takes the clicks that a ExponentClickListener forwards.
 */
public interface ExponentClickHost {
    void handleClick();

    static void handleClick(ExponentClickHost host) {
        host.handleClick();
    }
}
