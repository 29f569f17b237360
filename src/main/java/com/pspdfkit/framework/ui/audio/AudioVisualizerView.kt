/*
 * Turns a buffer of 16-bit samples into a waveform with one point per horizontal pixel and draws
 * it. When there is no waveform it draws a flat line across the vertical middle instead.
 * setSamples builds the new path separately and copies it into waveformPath while holding a lock.
 * onDraw reads the path under the same lock, and postInvalidate asks for a redraw, so samples may
 * be pushed from a thread other than the UI thread.
 */
package com.pspdfkit.framework.ui.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import java.nio.ByteBuffer

/** Draws a representation of audio amplitude. */
class AudioVisualizerView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val waveformPath = Path()

    init {
        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This is the same lock setSamples holds while it copies in a new path, so a draw never
        // sees a half-replaced path.
        synchronized(waveformPath) {
            if (!waveformPath.isEmpty) {
                canvas.drawPath(waveformPath, paint)
            } else {
                // The path is empty when the last setSamples call got null or fewer than two
                // bytes, or when it ran while the width was still 0.
                val halfHeight = height / 2f
                canvas.drawLine(0f, halfHeight, width.toFloat(), halfHeight, paint)
            }
        }
    }

    fun setSamples(samples: ByteBuffer?) {
        val newPath = Path()

        // Two bytes is the least that holds one short. A zero width means no pixel columns, so the
        // path stays empty and onDraw falls back to the centre line.
        if (samples != null && width != 0 && samples.remaining() >= 2) {
            val shortSamples = samples.asShortBuffer()
            // The short view covers only the bytes remaining from the buffer's position, so this
            // is remaining / 2.
            val sampleCount = shortSamples.limit()
            val pixelCount = width
            val halfHeight = height / 2f

            for (i in 0 until pixelCount) {
                val x = i.toFloat()

                // Normalize to -1..1 range.
                val sample =
                    shortSamples[(x / pixelCount.toFloat() * sampleCount.toFloat()).toInt()] /
                        Short.MAX_VALUE.toFloat()
                // The sample is scaled by halfHeight and flipped. For example, sample 1 maps to y
                // = 0 (top), 0 maps to the centre, and -1 maps to the full height.
                val y = halfHeight - sample * halfHeight

                when (i) {
                    0 -> newPath.moveTo(x, y)
                    else -> newPath.lineTo(x, y)
                }
            }
        }
        synchronized(waveformPath) { waveformPath.set(newPath) }
        postInvalidate()
    }

    // The paint is only read in onDraw, so the new color shows at the next redraw; nothing is
    // invalidated here.
    fun setWaveformColor(waveformColor: Int) {
        paint.color = waveformColor
    }
}
