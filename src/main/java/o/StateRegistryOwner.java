package o;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * Deprecated; exposes a SavedStateRegistry on top of what LifecycleOwner provides.
 */
@Deprecated
public interface StateRegistryOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
