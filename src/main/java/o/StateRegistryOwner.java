package o;

/**
 * Deprecated; exposes a StateRegistry on top of what StateOwner provides.
 */
@Deprecated
public interface StateRegistryOwner extends StateOwner {
    StateRegistry getRegistry();
}
