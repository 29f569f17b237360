package o

import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class MainApplicationTest {
    @Test
    fun onCreateOpensTheDatabaseAndAnEventRoundTripsThroughTheDao() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val repository = ServiceLocator.eventRepository()
        val event = PrireRoEvent(actCode = "ANNA-E1-2030", eid = "E1", pid = "p1", nodeUrl = "http://127.0.0.1/node")
        runBlocking {
            repository.saveEvent(event)
            repository.saveActiveEvent(event)
            val stored = ServiceLocator.database().prireRoDao().activeEvent()
            assertEquals("E1p1", stored?.appEIDPID)
            assertEquals("ANNA-E1-2030", stored?.actCode)
            assertTrue(repository.hasEventWithCode("ANNA-E1-2030"))
        }
    }
}
