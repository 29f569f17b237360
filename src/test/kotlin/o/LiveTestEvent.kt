package o

import android.os.Looper
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * Test helpers of the live part: activates a code with the backend stand-in and makes the event
 * active, and waits for the app's asynchronous work while the main looper runs.
 */
object LiveTestEvent {

    fun activate(backend: BackendStub, code: String = "ANNA-E1-2030"): PrireRoEvent {
        val body = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "activate/" + code).build()).execute()
            .use { it.body!!.string() }
        val event = ObjectMapperFactory.getObjectMapper().readValue(body, PrireRoEvent::class.java)
        runBlocking { ServiceLocator.eventRepository().saveActiveEvent(event) }
        return event
    }

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }
}
