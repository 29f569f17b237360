package o;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * Deprecated; exposes a StateRegistry on top of what StateOwner provides.
 */
@Deprecated
public interface StateRegistryOwner extends LifecycleOwner {
    SavedStateRegistry getRegistry();
}
