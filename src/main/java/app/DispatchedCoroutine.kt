/*
 * Coroutine that resumes its caller according to whether the caller has already suspended.
 * _decision moves from UNDECIDED to either SUSPENDED or RESUMED. A result that arrives while the
 * decision is UNDECIDED is only marked RESUMED. A result that arrives after suspension is
 * dispatched to the intercepted continuation, and both completion paths share this check.
 */
package app

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

import o.AudioAttributesImplApi21Parcelizer
import o.findAndRegisterModules
import o.reader

class DispatchedCoroutine<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : reader<T>(context, uCont) {
    /**
     * Changed atomically through decisionUpdater, which finds this field by the name "_decision";
     * renaming the field breaks that lookup.
     */
    @Volatile
    @JvmField
    var _decision: Int = UNDECIDED

    /**
     * Marks the result as resumed while still undecided and returns true;
     * returns false when the caller is already suspended.
     */
    private fun tryResume(): Boolean {
        while (true) {
            when (_decision) {
                // A failed compareAndSet means another thread changed the value, so the loop reads
                // it again; a second resume lands in the else branch and throws.
                UNDECIDED -> if (decisionUpdater.compareAndSet(this, UNDECIDED, RESUMED)) return true
                SUSPENDED -> return false
                else -> throw IllegalStateException("Already resumed")
            }
        }
    }

    override fun IconCompatParcelizer(state: Any?) {
        if (!tryResume()) {
            findAndRegisterModules.read(AudioAttributesImplApi26Parcelizer.intercepted(), AudioAttributesImplApi21Parcelizer.AudioAttributesCompatParcelizer(state, AudioAttributesImplApi26Parcelizer))
        }
    }

    override fun write(state: Any?) {
        if (tryResume()) return
        findAndRegisterModules.read(AudioAttributesImplApi26Parcelizer.intercepted(), AudioAttributesImplApi21Parcelizer.AudioAttributesCompatParcelizer(state, AudioAttributesImplApi26Parcelizer))
    }

    companion object {
        @JvmField
        val decisionUpdater: AtomicIntegerFieldUpdater<DispatchedCoroutine<*>> =
            AtomicIntegerFieldUpdater.newUpdater(DispatchedCoroutine::class.java, "_decision")
        private const val UNDECIDED = 0
        private const val SUSPENDED = 1
        private const val RESUMED = 2
    }
}
