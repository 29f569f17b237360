/*
 * Checks how the shared RenderValues defaults feed template rendering. LiveSlidesSettings builds
 * its URL from the cloudinstanceurl and eid values plus its own session_id, while
 * DoNotRenderValues leaves placeholders untouched.
 */
package com.prirero.android.models.navdocsections

import com.prirero.android.utils.DoNotRenderValues
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import o.TemplateRenderer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.prirero.android.AppTestRunner

@RunWith(AppTestRunner::class)
class LiveSlidesSettingsTest {
    /**
     * RenderValues defaults are shared across tests, so both keys are reset to null after each
     * one.
     */
    @After
    fun clearSharedValues() {
        RenderValues.putDefault("cloudinstanceurl", null)
        RenderValues.putDefault("eid", null)
    }

    @Test
    fun defaultUrlIsRenderedFromSharedValuesAndTheSession() {
        RenderValues.putDefault("cloudinstanceurl", "http://node.test")
        // The "&" makes the two renderings differ: it stays bare in the URL and becomes "&amp;" in
        // the double-brace template below.
        RenderValues.putDefault("eid", "e&1")
        val settings = ObjectMapperFactory.getObjectMapper()
            .readValue("""{"session_id": "s1"}""", LiveSlidesSettings::class.java)
        // Triple braces keep "&" as it is; double braces escape it, and a missing value is empty.
        assertEquals("http://node.test/_fphandler/api/v1/eid/e&1/slidesession/s1/slide", settings.liveSlidesUrl)
        assertEquals("e&amp;1-", TemplateRenderer.render("{{eid}}-{{missing}}", RenderValues()))
    }

    @Test
    fun doNotRenderValuesLeaveTheTemplateAsItIs() {
        assertEquals("{{eid}}", TemplateRenderer.render("{{eid}}", DoNotRenderValues.INSTANCE))
    }
}
