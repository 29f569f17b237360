/*
 * A clickable span that draws its text bold, without underline and in one fixed opaque color; the
 * class is open so subclasses can override onClick.
 */
package com.prirero.android.legalrequirements

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class PolicyClickableSpan : ClickableSpan() {
    override fun onClick(widget: View): Unit = TODO("not implemented")

    override fun updateDrawState(ds: TextPaint) {
        with(ds) {
            color = Color.parseColor("#FF4A4A4A")
            isUnderlineText = false
            typeface = Typeface.DEFAULT_BOLD
        }
    }
}
