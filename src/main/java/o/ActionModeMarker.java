package o;

/**
 * This is a marker interface.
 */
public interface ActionModeMarker {
}
