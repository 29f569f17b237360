package shared;

/**
 * Listens to the lifecycle of a {@link Component}; AccessibilityEventListener adds its callbacks.
 */
public interface ComponentListener {
}
