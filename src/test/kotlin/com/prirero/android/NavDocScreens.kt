package com.prirero.android

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import o.AppState
import o.ServiceLocator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import java.time.Duration

/** Fetches the event's bootstrap from the backend stand-in and stores its nav docs, as the sync stores them. */
@Suppress("UNCHECKED_CAST")
fun storeBootstrap(backend: BackendStub): Map<String, Any> {
    val request = Request.Builder().url(backend.nodeUrl() + "/api/v1/eid/E1/bootstrap").build()
    val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    val bootstrap = ObjectMapperFactory.getObjectMapper().readValue(body, Map::class.java) as Map<String, Any>
    AppState.getInstance().storeNavigation(bootstrap["navs"] as Map<String, Map<String, Any>>)
    return bootstrap
}

/**
 * The event's screens as the app reaches them once a participant is activated: the stand-in's
 * bootstrap gives the nav docs, and a doc's screen opens by the action of its type in the app's
 * navigation graph.
 */
class NavDocScreens(code: String = "ANNA-E1-2030") {
    val backend: BackendStub = BackendStub.start()
    lateinit var host: NavHostFragment

    init {
        val client = OkHttpClient()
        val activation = Request.Builder().url(backend.baseUrl() + "activate")
            .post("""{"code": "$code"}""".toRequestBody("application/json".toMediaType())).build()
        val node = ObjectMapperFactory.getObjectMapper().readTree(client.newCall(activation).execute().use { it.body!!.string() })
        storeBootstrap(backend)
        ServiceLocator.eventRepository().activeEvent = ObjectMapperFactory.getObjectMapper().convertValue(node, PrireRoEvent::class.java)
    }

    fun navDoc(id: String): NavDoc =
        ObjectMapperFactory.getObjectMapper().convertValue(AppState.getInstance().documents[id], NavDoc::class.java)

    fun <F : Fragment> open(action: Int, navId: String): F {
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        host = activity.navHostContainer!!.getFragment()
        // The start settles on its first screen before the doc's screen opens over it.
        var shown: Fragment? = null
        var still = 0
        waitFor {
            val now = host.childFragmentManager.primaryNavigationFragment
            still = if (now != null && now === shown) still + 1 else 0
            shown = now
            still >= 25
        }
        activity.navController!!.navigate(action, bundleOf("nav_doc" to navDoc(navId)))
        idle()
        @Suppress("UNCHECKED_CAST")
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        idle()
    }
}
