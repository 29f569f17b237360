/*
 * Holds where a page thumbnail sits, with equality, hash and text form all built from the page
 * index, x position and size.
 */
package com.pspdfkit.framework

import com.pspdfkit.utils.Size

class ThumbnailPosition(
    val pageIndex: Int,
    val thumbnailX: Int,
    val thumbnailSize: Size
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ThumbnailPosition) {
            return false
        }
        return pageIndex == other.pageIndex && thumbnailX == other.thumbnailX && thumbnailSize == other.thumbnailSize
    }

    override fun hashCode(): Int {
        // Uses the standard 31-multiplier hash: pageIndex 2 and thumbnailX 5 give 31*(31*2+5) =
        // 2077, plus the size's hash.
        var result = pageIndex
        result = 31 * result + thumbnailX
        result = 31 * result + thumbnailSize.hashCode()
        return result
    }

    override fun toString(): String {
        return StringBuilder("ThumbnailPosition(pageIndex=").append(pageIndex)
            .append(", thumbnailPositionX=").append(thumbnailX)
            .append(", thumbnailSize=").append(thumbnailSize)
            .append(")")
            .toString()
    }
}
