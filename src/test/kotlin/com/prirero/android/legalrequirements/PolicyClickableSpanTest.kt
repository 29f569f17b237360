/*
 * Checks that the policy link span redraws a blue, underlined paint as bold, dark grey and not
 * underlined.
 */
package com.prirero.android.legalrequirements

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import com.prirero.android.AppTestRunner

@RunWith(AppTestRunner::class)
class PolicyClickableSpanTest {
    @Test
    fun policyLinksAreBoldGreyAndNotUnderlined() {
        // The paint starts blue and underlined so that each assertion sees a value the span
        // changed, not a default.
        val paint = TextPaint().apply { color = Color.BLUE; isUnderlineText = true }
        PolicyClickableSpan().updateDrawState(paint)
        assertEquals(Color.parseColor("#FF4A4A4A"), paint.color)
        assertFalse(paint.isUnderlineText)
        assertEquals(Typeface.DEFAULT_BOLD, paint.typeface)
    }
}
