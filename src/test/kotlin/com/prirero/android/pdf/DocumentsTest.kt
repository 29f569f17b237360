package com.prirero.android.pdf

import com.prirero.android.storeBootstrap
import androidx.core.os.bundleOf
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.PrireRoActivity
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.pdf.loading.LoadPdfFragment
import com.prirero.android.utils.ObjectMapperFactory
import com.pspdfkit.exceptions.PSPDFKitNotInitializedException
import com.tevapharm.tevameetings.R
import o.FileStore
import o.NavDocHolder
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * J24 from the app's start: the event's document (a nav doc of the stand-in's bootstrap) is downloaded from
 * the stand-in and handed to the PDF viewer, which refuses to start without the SDK's licence key.
 */
@RunWith(AppTestRunner::class)
class DocumentsTest {
    private val app = AppStart.start()

    @After
    fun close() {
        // The refused viewer stays on the screen and fails its later lifecycle calls too.
        runCatching { app.controller.pause().stop().destroy() }
        app.backend.shutdown()
    }

    @Test
    fun theDocumentIsDownloadedAndTheViewerStopsAtTheLicenceCheck() {
        ServiceLocator.eventRepository().activeEvent = PrireRoEvent(eid = "E1", pid = "p1", nodeUrl = app.backend.nodeUrl())
        val navs = storeBootstrap(app.backend)["navs"] as Map<*, *>
        val document = ObjectMapperFactory.getObjectMapper().convertValue(navs["document"], NavDoc::class.java) as DocumentNavDoc
        // As the app's opennav function shows a document_nav.
        NavDocHolder.getInstance().apply { enabled = true; navDoc = document }
        (app.activity as PrireRoActivity).navController!!.navigate(R.id.to_fragment_pdf_loading, LoadPdfFragment.newBundleWithNavDoc(document))

        val refusal = runCatching { app.settle() }.exceptionOrNull()
        assertTrue(refusal is PSPDFKitNotInitializedException)
        // The downloaded file the viewer was handed.
        assertEquals("%PDF", FileStore.current!!.readText().take(4))
    }
}
