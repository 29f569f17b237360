/*
 * Tests SourceLoader against a backend stub and an EventRepository built on the shared Retrofit
 * ApiService and database. Each test parses a DataSource from JSON with the shared object mapper,
 * wraps it in a SourceLoader for document "doc", and reads the first value of its load flow. The
 * active event saved into the repository decides whether a URL source can go on. One test shuts
 * the stub early, so that the repository's flows can only answer from what they stored earlier.
 */
package com.prirero.android.models.ds

import com.prirero.android.AppTestRunner
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.DataSource
import com.prirero.android.utils.ObjectMapperFactory
import core.ApiService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import o.EventRepository
import o.Injection
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import stubs.server.BackendStub

/**
 * The data-source engine: Enum sources give their own data; URL and JavaScript sources need an
 * event, and the node URL of one comes from the hidden URL builder; the flows under them read the
 * node and fall back on the stored response.
 */
@RunWith(AppTestRunner::class)
class SourceLoaderTest {
    /**
     * Started when the test class is instantiated, which JUnit does once per test method, so each
     * test has its own stub until stop() shuts it down.
     */
    private val stub = BackendStub.start()
    private val repository = EventRepository(Injection.retrofit.create(ApiService::class.java), ServiceLocator.database())
    /**
     * The event's nodeUrl points at this test's stub, and its eid "E1" matches the /eid/E1 paths
     * built below.
     */
    private val event = PrireRoEvent(actCode = "ANNA-E1-2030", eid = "E1", pid = "p1", nodeUrl = stub.nodeUrl())

    @After
    fun stop() = stub.shutdown()

    /**
     * Deserializes the JSON into a DataSource and builds a loader for document "doc", leaving its
     * scope at the default.
     */
    private fun loader(json: String) =
        SourceLoader(ObjectMapperFactory.getObjectMapper().readValue(json, DataSource::class.java), "doc", repository = repository)

    @Test
    fun enumSourceGivesItsOwnData() = runBlocking {
        val source = loader("""{"type": "Enum", "source": [{"title": "Agenda"}]}""")
        assertEquals(listOf(mapOf("title" to "Agenda")), source.load<List<Map<String, Any>>>().first())
    }

    @Test
    fun urlSourceWaitsForAnEventThenStopsAtTheHiddenUrlBuilder() = runBlocking {
        val source = loader("""{"type": "URL", "url": "/session", "method": "GET"}""")
        // No active event has been saved yet, so the URL source's flow ends without a value and
        // firstOrNull gives null.
        assertNull(source.load<Map<String, Any>>().firstOrNull())
        repository.saveActiveEvent(event)
        assertThrows(ClassNotFoundException::class.java) { runBlocking { source.load<Map<String, Any>>() } }
        Unit
    }

    @Test
    fun flowsReadTheNodeAndFallBackOnTheStoredResponse() = runBlocking {
        repository.saveActiveEvent(event)
        val session = stub.nodeUrl() + "/api/v1/eid/E1/session"
        val script = stub.nodeUrl() + "/api/v1/eid/E1/js/agenda/days"
        assertEquals("E1", repository.getDataFlow<Map<String, Any>>(session, emptyMap(), true).first()["_id"])
        val days = repository.postDataFlow<Map<String, Any>>(script, emptyMap(), emptyMap(), true).first()["response"]
        // With the stub stopped the node can't be reached, so the next two reads must be served
        // from the responses stored by the calls above.
        stub.shutdown()
        assertEquals("E1", repository.getDataFlow<Map<String, Any>>(session, emptyMap(), true).first()["_id"])
        assertEquals(days, repository.postDataFlow<Map<String, Any>>(script, emptyMap(), emptyMap(), true).first()["response"])
        // This path was never fetched, so nothing is stored for it, and with the node down the
        // flow emits null.
        assertNull(repository.getDataFlow<Map<String, Any>>("$session/none", emptyMap(), true).first())
    }

    @Test
    fun reloadOfAUrlSourceWithoutAMethodKeepsItsErrorToItself() = runBlocking {
        repository.saveActiveEvent(event)
        val json = """{"type": "URL", "url": "/session"}"""
        // The runBlocking scope is passed in so reload's work runs inside the test; nothing is
        // asserted, so the test passes as long as no exception reaches this call.
        SourceLoader(ObjectMapperFactory.getObjectMapper().readValue(json, DataSource::class.java), "doc", scope = this, repository = repository).reload()
    }
}
