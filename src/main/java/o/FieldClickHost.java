package o;

/**
 * Takes the clicks that a FieldClickListener forwards.
 */
public interface FieldClickHost {
    void handleClick();

    static void handleClick(FieldClickHost host) {
        host.handleClick();
    }
}
