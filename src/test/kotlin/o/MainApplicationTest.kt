/*
 * Runs under AppTestRunner, where the application is expected to be MainApplication, and checks
 * two things its start sets up. It saves an event as active and reads it back through the DAO. It
 * also feeds an exception to the default uncaught-exception handler and reads the report logged
 * under the Crashlytics tag.
 */
package o

import app.CrashReportingHandler
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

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
            val stored = repository.database.prireRoDao().activeEvent()
            // appEIDPID joins eid and pid, so E1 and p1 give E1p1.
            assertEquals("E1p1", stored?.appEIDPID)
            assertEquals("ANNA-E1-2030", stored?.actCode)
            assertTrue(repository.hasEventWithCode("ANNA-E1-2030"))
        }
    }

    @Test
    fun anUncaughtExceptionIsReportedWithTheAppKeysAndNotLostWithoutAnEarlierHandler() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CrashReportingHandler)
        // The handler is called directly instead of throwing, so the test thread keeps running.
        handler!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // Takes the last entry under the tag that carries a throwable, which skips plain log
        // lines.
        val report = ShadowLog.getLogsForTag("Crashlytics").last { it.throwable != null }
        assertEquals("boom", report.throwable.message)
        assertTrue(report.msg, report.msg.contains("version=2.3.1+1"))
    }
}
