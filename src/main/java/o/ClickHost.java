package o;

/**
 * Takes the clicks that a HostClickListener forwards.
 */
public interface ClickHost {
    void handleClick();

    static void handleClick(ClickHost host) {
        host.handleClick();
    }
}
