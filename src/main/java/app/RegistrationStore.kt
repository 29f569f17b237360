package app

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class RegistrationStore {
    val regular: MutableMap<RegistrationOwner, Registration<*>> = HashMap()
    val primary: MutableMap<RegistrationOwner, Registration<*>> = HashMap()

    // Removes the entry only if it is still the given registration.
    fun <T : Any?> unregister(owner: RegistrationOwner, registration: Registration<T>) {
        // Secondary registrations are kept in primary and all others in regular, with at most one
        // per owner.
        val item = if (registration.isSecondary) primary else regular

        // An older registration for the same owner never removes a newer one.
        if (registration == item[owner]) {
            item.remove(owner)
        }
    }

    // Detaches itself from the LiveData after the first value and passes that value on.
    class OneShotObserver(
        private val data: LiveData<Any?>,
        private val function: (Any?) -> Any?
    ) : Observer<Any?> {
        override fun onChanged(t: Any?) {
            // The observer detaches before calling the function, so a value emitted from inside it
            // does not reach this observer again.
            data.removeObserver(this)
            function(t)
        }
    }
}
