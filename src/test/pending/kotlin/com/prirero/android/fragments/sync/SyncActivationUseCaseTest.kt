package com.prirero.android.fragments.sync

import androidx.preference.PreferenceManager
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import core.ApiEndpoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStub

/**
 * J12: a code activates with the backend stand-in and the event's session and user are stored. The
 * load ends at the bootstrap's configuration, whose key is a hidden string (o/SessionSyncJob.kt).
 */
@RunWith(AppTestRunner::class)
class SyncActivationUseCaseTest {
    private lateinit var backend: BackendStub
    private val errors = mutableListOf<Pair<Throwable, Int?>>()
    private val loaded = mutableListOf<PrireRoEvent>()

    @Before
    fun startBackend() {
        backend = BackendStub.start()
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(ApiEndpoints.DS_OVERRIDE_PREF, backend.baseUrl()).commit()
    }

    @After
    fun stopBackend() = backend.shutdown()

    private fun sync(code: String, paxKey: String? = null, paxValue: String? = null) = runBlocking {
        SyncActivationUseCase(context = Dispatchers.Unconfined)
            .instantiateApp(code, paxKey, paxValue, { e, code -> errors += e to code }, { loaded += it })
    }

    @Test
    fun aCodeActivatesAndTheEventIsStoredWithItsSessionAndUser() {
        sync("ANNA-E1-2030")
        val stored = runBlocking { ServiceLocator.database().prireRoDao().events() }.single()
        assertEquals("E1p1", stored.appEIDPID)
        assertEquals(backend.nodeUrl(), stored.nodeUrl)
        assertEquals("Spring Summit 2030", stored.eventName)
        assertEquals("anna@events.example", stored.user.email)
        assertTrue(stored.bootstrapData!!.containsKey("navs"))
    }

    @Test
    fun anUnknownCodeOrAWrongEventLoginValueEndsWithTheBackendsError() {
        sync("NOPE-0000")
        sync("CARLA-E1-2030", "email", "someone@else.example")
        assertEquals(listOf(400, 400), errors.map { it.second })
        assertTrue(errors[0].first.message!!.contains("2101"))
        assertTrue(errors[1].first.message!!.contains("2105"))
        assertTrue(loaded.isEmpty())
        assertTrue(runBlocking { ServiceLocator.database().prireRoDao().events() }.isEmpty())
    }
}
