package com.prirero.android.pdf

import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.pspdfkit.exceptions.PSPDFKitNotInitializedException
import o.FileStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * From the app's start: the menu's row of the event's document (a nav doc of the stand-in's bootstrap)
 * downloads it from the stand-in and hands it to the PDF viewer, which refuses to start without the SDK's licence key.
 */
@RunWith(AppTestRunner::class)
class DocumentsTest {
    private val app = AppStart.start()

    @After
    fun close() {
        // The refused viewer fails its later lifecycle calls too, so closing the app stops before its backend.
        app.backend.shutdown()
    }

    @Test
    fun theDocumentIsDownloadedAndTheViewerStopsAtTheLicenceCheck() {
        // Closed as the start command closes it: the refusal stays the failure, not one the closing raises.
        val refusal = runCatching { app.use { it.step("open:prirero://act?ANNA-E1-2030"); it.step("click:Programme (PDF)") } }.exceptionOrNull()
        assertTrue(refusal.toString(), refusal is PSPDFKitNotInitializedException)
        // The downloaded file the viewer was handed.
        assertEquals("%PDF", FileStore.current!!.readText().take(4))
    }
}
