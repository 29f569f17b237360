package shared;

/**
 * A button that handles a click together with a tag.
 */
public interface StandardButton {
    void handleClick(String tag);
}
