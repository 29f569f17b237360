package o

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import common.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implementation of the SingleLiveEvent pattern: each value set is delivered to the observer only once.
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun setValue(t: T?) {
        // Marked pending before setting, so the wrapper forwards this value.
        pending.set(true)
        super.setValue(t)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // All wrappers share one pending flag, so only the first wrapper to run consumes each
        // value.
        if (hasObservers()) {
            Logger.warn("Multiple observers registered but only one will be notified of changes.")
        }

        // Observe through a wrapper that only forwards pending values
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    /**
     * Notifies the observer with a null value.
     */
    fun callBack() {
        // Pending is set so that even a null reaches the observer once.
        pending.set(true)
        super.setValue(null)
    }
}
