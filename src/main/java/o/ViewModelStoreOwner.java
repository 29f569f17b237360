package o;

import androidx.lifecycle.ViewModelStore;

/**
 * Implemented by objects that expose a ViewModelContainer.
 */
public interface ViewModelStoreOwner
{
    ViewModelStore getViewModelStore();
}
