package o;

/**
 * Exposes a ResultRegistry.
 */
public interface ResultRegistryOwner {
    ResultRegistry getActivityResultRegistry();
}
