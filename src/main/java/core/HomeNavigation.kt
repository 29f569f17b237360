package core

import android.app.Activity
import android.app.Application
import com.prirero.android.PrireRoActivity
import common.ActivityTracker
import o.MainApplication
import java.lang.ref.WeakReference

/**
 * Home navigation of the launcher activity. init(), called from PrireRoActivity.onCreate, makes it
 * follow the started PrireRoActivity (EventLauncher opens events through it); the toolbar's home
 * button acts as back.
 */
object HomeNavigation {

    private var current = WeakReference<PrireRoActivity>(null)
    private var application: Application? = null

    val activity: PrireRoActivity?
        get() = current.get()

    @JvmStatic
    fun init() {
        val app = MainApplication.instance
        if (application === app) return
        application = app
        app.registerActivityLifecycleCallbacks(object : ActivityTracker.SimpleActivityLifecycleCallbacks() {
            override fun onActivityStarted(activity: Activity) {
                if (activity is PrireRoActivity) current = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (current.get() === activity) current.clear()
            }
        })
    }

    @JvmStatic
    fun onHomeSelected(activity: PrireRoActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
