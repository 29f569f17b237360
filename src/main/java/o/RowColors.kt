/*
 * Maps each row render type to its contrast-mode colors, keyed by role names such as "background",
 * "title", "subtitle" and "divider". Listed types get a freshly built HashMap on each call, and
 * any other type gets an empty map.
 */
package o

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.navdoc.RowRenderType

import kotlin.jvm.JvmStatic

object RowColors {
    @JvmStatic
    fun colorsFor(rowRenderType: RowRenderType): Map<String, ContrastModeColor> {
        val colorList: Map<String, ContrastModeColor>
        // Which keys are present differs by type. ConversationRow yields only "background"
        // (Background2), and SponsorRow has no "subtitle". Callers must therefore handle missing
        // keys.
        when(rowRenderType) {
            RowRenderType.PersonRow -> return hashMapOf("background" to ContrastModeColor.Background4, "title" to ContrastModeColor.Foreground1, "subtitle" to ContrastModeColor.Foreground2)
            // SyncRow and SpotManItemRow share the defaults, whose subtitle is Foreground1 rather
            // than the Foreground2 that most other types use.
            RowRenderType.SyncRow -> return defaultColors()
            RowRenderType.SpotManSectionHeaderRow -> return hashMapOf("background" to ContrastModeColor.Background4, "title" to ContrastModeColor.Foreground1, "subtitle" to ContrastModeColor.Foreground2)
            RowRenderType.SponsorRow -> return hashMapOf("background" to ContrastModeColor.Background3, "title" to ContrastModeColor.Foreground1)
            RowRenderType.SpotManNewProfileRow -> return hashMapOf("background" to ContrastModeColor.Background4, "title" to ContrastModeColor.Foreground1, "subtitle" to ContrastModeColor.Foreground2)
            RowRenderType.TextRowApi -> return hashMapOf("background" to ContrastModeColor.Background3, "title" to ContrastModeColor.Foreground1, "subtitle" to ContrastModeColor.Foreground2)
            RowRenderType.ConversationMessageRow -> return hashMapOf("background" to ContrastModeColor.Background3, "title" to ContrastModeColor.Foreground1)
            RowRenderType.SpotManItemRow -> return defaultColors()
            RowRenderType.ConversationRow -> return hashMapOf("background" to ContrastModeColor.Background2)
            else -> {
                // Any unlisted render type gets no colors, so every key lookup on the result
                // returns null.
                colorList = emptyMap()
            }
        }
        return colorList
    }

    /**
     * Builds a new four-entry map on every call, including the "divider" role that no other branch
     * sets.
     */
    private fun defaultColors(): HashMap<String, ContrastModeColor> = hashMapOf(
        "title" to ContrastModeColor.Foreground1,
        "subtitle" to ContrastModeColor.Foreground1,
        "background" to ContrastModeColor.Background4,
        "divider" to ContrastModeColor.Background3
    )
}
