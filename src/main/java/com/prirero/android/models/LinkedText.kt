/*
 * Makes a bold, clickable run of text inside a Spannable that runs an app script when tapped.
 * applyStyle places a LinkedTextSpan and a bold StyleSpan over label.length characters from the
 * given index. On click, the span copies the action's params, adds the label under "text" and
 * hands the action to the app script executor. The secondary constructors fill the missing fields
 * with an empty string and index 0.
 */
package com.prirero.android.models

import android.graphics.Typeface
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.IOException
import java.io.Serializable
import java.util.Arrays
import java.util.Objects
import o.ServiceLocator
import common.ErrorReporter

data class LinkedText(
    @JsonProperty("text") var label: String,
    @JsonProperty("metadata") var metadata: Any?,
    @JsonProperty("index") var startIndex: Int,
    @JsonProperty("icon_url") var iconUrl: String
) :
    Serializable {

    constructor(@JsonProperty("metadata") metadata: Any?) : this("", metadata, 0, "")

    constructor(@JsonProperty("text") label: String, @JsonProperty("metadata") metadata: Any?) : this(
        label,
        metadata,
        0,
        ""
    )

    constructor(
        @JsonProperty("text") label: String,
        @JsonProperty("metadata") metadata: Any?,
        @JsonProperty("index") index: Int
    ) : this(label, metadata, index, "")

    /**
     * This uses the startIndex argument, not the property. The range must fit inside
     * targetSpannable or setSpan throws. For example, the label "Terms" at 10 covers characters 10
     * up to 15.
     */
    fun applyStyle(targetSpannable: Spannable, startIndex: Int, action: AppScriptInfo?) {
        val boldSpan = StyleSpan(Typeface.BOLD)
        val linkedTextSpan = LinkedTextSpan(this)
        linkedTextSpan.action = action
        // Exclusive-exclusive flags keep text inserted at either edge outside the link.
        targetSpannable.setSpan(
            linkedTextSpan,
            startIndex,
            startIndex + label.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        targetSpannable.setSpan(
            boldSpan,
            startIndex,
            startIndex + label.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Compares the same four fields the primary constructor takes. Objects.equals also handles a
     * null metadata or iconUrl.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val text = other as LinkedText
        return startIndex == text.startIndex &&
                Objects.equals(iconUrl, text.iconUrl) &&
                Objects.equals(label, text.label) &&
                Objects.equals(metadata, text.metadata)
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any?>(startIndex, iconUrl, label, metadata))
    }

    override fun toString(): String {
        return "LinkedText{" +
                "iconUrl='" + iconUrl + '\''.toString() +
                ", label='" + label + '\''.toString() +
                ", metadata=" + metadata +
                ", startIndex=" + startIndex +
                '}'.toString()
    }

    class LinkedTextSpan(val linkedText: LinkedText) : ClickableSpan() {
        var action: AppScriptInfo? = null

        override fun onClick(view: View) {
            // A span with no action does nothing when tapped.
            val action: AppScriptInfo = this.action ?: return

            try {
                // The click edits a copy of the params and assigns it back, so the action keeps
                // the "text" entry after the click.
                val params = action.cloneParams()
                params["text"] = linkedText.label
                action.params = params
                ServiceLocator.appScriptsExecutor().executeAppScript(action)
            } catch (e: IOException) {
                ErrorReporter.report(e)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The base ClickableSpan sets the link colour and underline, and this keeps the colour
            // but drops the underline.
            ds.isUnderlineText = false
        }
    }

    companion object {
        private const val serialVersionUID = 5677583653529076755L
    }
}
