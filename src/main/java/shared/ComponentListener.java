package shared;

/**
 * Listens to the lifecycle of a {@link Component}; ComponentLifecycleListener adds its callbacks.
 */
public interface ComponentListener {
}
