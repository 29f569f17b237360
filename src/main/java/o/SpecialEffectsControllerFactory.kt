package o

import android.view.ViewGroup

import androidx.fragment.app.SpecialEffectsController

/**
 * Creates the [SpecialEffectsController] for a container (once glued into ControllerFactory,
 * around its FooterView and StatusView).
 */
fun interface SpecialEffectsControllerFactory {
    /**
     * As a fun interface, a lambda from container to controller can implement it.
     */
    fun createController(container: ViewGroup): SpecialEffectsController
}
