package app

import android.graphics.Color

/**
 * Equality, hash and toString all depend on both the width and the color.
 */
class CircleBorderStyle(
    /**
     * The stroke width of the circle border, in dp.
     */
    val strokeWidthInDp: Int = 2,
    /**
     * The color of the circle border. If no [strokeWidthInDp] is
     * set with it, the stroke will have the width of 2 dp. Default color is black.
     */
    val borderColor: Int = Color.BLACK
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CircleBorderStyle) return false

        if (this.strokeWidthInDp != other.strokeWidthInDp) return false
        if (this.borderColor != other.borderColor) return false

        return true
    }

    /**
     * Colors are signed ARGB ints. Width 2 with the default black, -16777216, hashes to 62 -
     * 16777216 = -16777154.
     */
    override fun hashCode(): Int {
        var result = strokeWidthInDp
        result = 31 * result + borderColor
        return result
    }

    override fun toString(): String {
        return "CircleBorderStyle(" +
                "strokeWidthInDp=$strokeWidthInDp, " +
                "borderColor=$borderColor" +
                ')'
    }
}
