package o;

/**
 * Implemented by objects that expose a ViewModelContainer.
 */
public interface ViewModelStoreOwner
{
    ViewModelContainer getViewModelStore();
}
