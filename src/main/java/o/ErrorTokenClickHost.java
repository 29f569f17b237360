package o;

/**
 * Takes the clicks that a ErrorTokenClickListener forwards.
 */
public interface ErrorTokenClickHost {
    void handleClick();

    static void handleClick(ErrorTokenClickHost host) {
        host.handleClick();
    }
}
