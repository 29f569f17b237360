/*
 * Tracks the app's PrireRoActivity lifecycle from one process-wide object and offers small helpers
 * around the application instance. The init block registers the lifecycle callbacks: a stop or a
 * state save goes to onStopped, and a destroy goes to onDestroyed and also empties
 * appVisibleListeners. The same listener list can also be emptied on demand through
 * clearListeners. onNextPreDraw runs a callback once, with a view's measured height, just before
 * the view is next drawn.
 */
package common

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentManager
import com.prirero.android.PrireRoActivity
import com.prirero.android.helpers.CouchTyper
import java.util.LinkedList
import o.MainApplication
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Lifecycle callbacks are registered once, when this object is first accessed, and only
 * PrireRoActivity instances trigger the hooks below.
 */
object ActivityTracker {
    private val app: MainApplication = MainApplication.instance
    private val tag: String = CouchTyper::class.java.simpleName

    /**
     * Holds untyped entries; it is emptied whenever a PrireRoActivity is destroyed and when
     * clearListeners runs.
     */
    val appVisibleListeners: LinkedList<Any> = LinkedList()

    fun appPackageName(): String = app.packageName

    /**
     * Read once, when the object is first initialised, so later changes in PrivacyFeatures are not
     * seen here.
     */
    val isFeatureEnabled: Boolean =
            PrivacyFeatures.isEnabled()

    init {
        app.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityDestroyed(activity: Activity) {
                if (activity is PrireRoActivity) {
                    onDestroyed()
                    appVisibleListeners.clear()
                }
            }

            // A state save and a stop both lead to onStopped, so one stop can reach it twice.
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                if (activity is PrireRoActivity) {
                    onStopped()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity is PrireRoActivity) {
                    onStopped()
                }
            }
        })
    }

    fun hasPermission(permissionToCheck: String): Boolean {
        // Any result other than PERMISSION_GRANTED, including a denial, gives false.
        return ContextCompat.checkSelfPermission(app, permissionToCheck) == PackageManager.PERMISSION_GRANTED
    }

    fun version(): String {
        return "2.3.1+1"
    }

    @JvmStatic
    fun onActivityCreated(activity: Activity) {
    }

    fun onStopped() {
    }

    fun onDestroyed() {
    }

    /**
     * With a null view only a log line is written and the callback is never called.
     */
    fun onNextPreDraw(view: View?, callBack: PreDrawCallback) {
        if (view == null) {
            Logger.log(tag, "Unable to perform action after view creation since it's null")
            return
        }

        val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val height = view.height
                // The listener removes itself before calling back, so the callback fires at most
                // once; returning false cancels that one draw pass.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                callBack.onHeightMeasured(height)
                return false
            }
        }
        view.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    fun clearListeners(supportFragmentManager: FragmentManager) {
        try {
            // Entries are removed through the iterator; a change to the list from elsewhere during
            // the loop, for example a ConcurrentModificationException, is caught and sent to
            // Crashlytics with the current thread's name.
            val iterator = appVisibleListeners.iterator()
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().setCustomKey("appVisibleListeners-thread", Thread.currentThread().name)
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    interface PreDrawCallback {
        fun onHeightMeasured(height: Int)
    }

    /**
     * Gives every lifecycle method an empty body, so a subclass overrides only the events it
     * needs.
     */
    abstract class SimpleActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
