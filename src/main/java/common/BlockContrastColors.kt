/*
 * Maps each block type to its contrast-mode colours, keyed by colour role; TEXT, LIST_HEADER,
 * EDIT_TEXT, FEED_INLINE and SELECT each get a single background colour.
 */
package common

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.block.BlockType

object BlockContrastColors {

    /**
     * Any other block type gets an empty map, so callers must handle a missing "background" key.
     */
    fun colorsFor(blockType: BlockType): Map<String, ContrastModeColor> {
        return when (blockType) {
            BlockType.TEXT -> mapOf("background" to ContrastModeColor.Background3)
            BlockType.LIST_HEADER -> mapOf("background" to ContrastModeColor.Background3)
            BlockType.EDIT_TEXT -> mapOf("background" to ContrastModeColor.Background4)
            BlockType.FEED_INLINE -> mapOf("background" to ContrastModeColor.Background1)
            BlockType.SELECT -> mapOf("background" to ContrastModeColor.Background3)
            else -> mapOf()
        }
    }
}
