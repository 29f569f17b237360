/*
 * Builds a fragment's lazy ViewModel from a store producer and an optional factory producer, and
 * invokes both only on first access.
 */
package app

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

public class FragmentViewModelLazy : ViewModelLazyProvider {
    public companion object {
        @JvmStatic public fun <VM : androidx.lifecycle.ViewModel> androidx.fragment.app.Fragment.createViewModelLazy(viewModelClass: kotlin.reflect.KClass<VM>, storeProducer: () -> ViewModelStore, factoryProducer: (() -> ViewModelProvider.Factory)?): Lazy<VM> {
            // Without a factory producer, the fragment's default factory is read lazily on first
            // access.
            var factoryPromise = factoryProducer ?: {
                defaultViewModelProviderFactory
            }
            return ViewModelLazy(viewModelClass, storeProducer, factoryPromise)
        }
    }
}
