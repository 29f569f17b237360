package o;

import androidx.lifecycle.ViewModelStore;

/**
 * Implemented by objects that expose a ViewModelStore.
 */
public interface ViewModelStoreOwner
{
    ViewModelStore getViewModelStore();
}
