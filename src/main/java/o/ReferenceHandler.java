package o;

/**
 * Handles a click on a reference with its value (TypeClickListener).
 */
public interface ReferenceHandler {
    void handleClick(String value);

    static void handleClick(ReferenceHandler handler, String value) {
        handler.handleClick(value);
    }
}
