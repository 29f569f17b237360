/*
 * Builds a palette from one main color by working in HSL. A gray input (zero saturation) yields
 * colorCount grays from black to white. Any other color yields colorCount lightness variants, then
 * colorCount hue variants, all keeping its saturation.
 */
package com.pspdfkit.framework

import androidx.core.graphics.ColorUtils

class ColorPaletteGenerator : Any() {
    fun generatePalette(mainColor: Int, colorCount: Int): List<Int> {
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(mainColor, hsl)

        // If the color has no hue, only generate shades.
        if (hsl[1] == 0f) {
            val generatedColors = ArrayList<Int>()
            var l = 0f;
            val lightnessStep = 1f / (colorCount - 1)
            for (i in 0 until colorCount) {
                val color = FloatArray(3)
                color[2] = l
                generatedColors.add(ColorUtils.HSLToColor(color))
                l += lightnessStep
            }

            return generatedColors
        }

        // Generate lighter and darker shades.
        val generatedColors = ArrayList<Int>()
        var lastLightness = 0.1f
        // Lightness outside the open range 0.1 to 0.9 becomes 0.5, keeping the ramp's middle away
        // from its ends.
        var lightness = if (hsl[2] > 0.1f && hsl[2] < 0.9f) {
            hsl[2]
        } else {
            0.5f
        }
        val increaseUntil = (colorCount / 2)
        val increaseLightnessStep = (lightness - lastLightness) / increaseUntil
        // Both steps are added. For 10 colors at lightness 0.5 the ramp runs 0.1, 0.18, 0.26,
        // 0.34, 0.42, reaches 0.5 at index 5, then 0.6, 0.7, 0.8, 0.9.
        val decreaseLightnessStep = (0.9f - lightness) / (colorCount - increaseUntil - 1)
        for (i in 0 until colorCount) {
            val color = hsl.copyOf(3)
            color[2] = lastLightness
            generatedColors.add(ColorUtils.HSLToColor(color))
            lastLightness += if (i < increaseUntil) {
                increaseLightnessStep
            } else {
                decreaseLightnessStep
            }
        }

        // Generate various hues without altering the saturation.
        val hueStep = 160f / colorCount
        var hue = hsl[0] - 80f
        for (i in 0 until colorCount) {
            val color = hsl.copyOf(3)
            // Hues start 80 degrees below the main hue and rise by 160 / colorCount. Adding 360
            // before the modulo wraps negative values into range.
            color[0] = (hue + 360) % 360
            generatedColors.add(ColorUtils.HSLToColor(color))
            hue += hueStep
        }

        return generatedColors
    }
}
