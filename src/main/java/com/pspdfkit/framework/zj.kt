/*
 * Trims characters off the end of typed or pasted text until the edited content fits inside the
 * bound view `bk`. If the view has a single line, it measures the text bounds of the edited string
 * against the view width minus horizontal padding. Otherwise it reflows a DynamicLayout over the
 * edited text and checks the line count and height against the vertical room. Each failed check
 * drops one trailing character. Returning null keeps the input exactly as typed.
 */
package com.pspdfkit.framework

import android.graphics.Rect
import android.text.DynamicLayout
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint

/**
 * Drops trailing characters of the input that would not fit into the text view.
 */
internal class zj(
  textView: bk
) : InputFilter {

  private val b: bk = textView
  /**
   * Reused by every getTextBounds call, so the loop allocates no new Rect.
   */
  private val a = Rect()

  override fun filter(
    source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
  ): CharSequence? {
    val sourceSub = source.subSequence(start, end)
    // Copying the view's paint lets the loop change textSize without altering the paint the view
    // draws with.
    val paint = TextPaint().apply { set(b.paint) }
    var proposal = sourceSub

    if (b.maxLines == 1) {
      val desiredWidth = b.width
      val left = b.paddingLeft
      val right = b.paddingRight

      while (proposal.isNotEmpty()) {
        // Builds the text as it would read after the edit, with dest's range dstart..dend swapped
        // for the current proposal.
        val replaced =
          dest.replaceRange(dstart, dend, proposal).toString()
        paint.textSize = b.a(replaced)
        paint.getTextBounds(replaced, 0, replaced.length, a)
        // The check is strict, so with width 200 and paddings 10 and 10 the text must measure
        // under 180, and exactly 180 still drops a character.
        if (a.width() < (desiredWidth - left - right)) {
          // Fits in a single line.
          break
        }
        proposal = proposal.dropLast(1)
      }
    } else {
      val desiredHeight = b.height
      val bottom = b.paddingBottom
      val top = b.paddingTop

      // DynamicLayout watches this builder, so each replace below reflows measuredLayout in place.
      val proposedComposite =
        SpannableStringBuilder(dest.replaceRange(dstart, dend, sourceSub))
      val layout = b.layout
      // Without a layout nothing is measured, proposal stays equal to sourceSub, and the input is
      // accepted unchanged.
      if (layout != null) {
        val measuredLayout =
          DynamicLayout(
            proposedComposite, paint, layout.width, layout.alignment, layout.spacingMultiplier,
            layout.spacingAdd, false
          )

        while (proposal.isNotEmpty()) {
          paint.textSize = b.a(proposedComposite.toString())
          // Stop shrinking once the text fits.
          if (measuredLayout.lineCount == 1 || measuredLayout.height < (desiredHeight - bottom - top)) {
            break
          }
          proposal = proposal.dropLast(1)
          proposedComposite.replace(
            0, proposedComposite.length,
            dest.replaceRange(dstart, dend, proposal)
          )
        }
      }
    }

    // Return null to accept the source unchanged.
    return if (proposal == sourceSub) null else proposal
  }
}
