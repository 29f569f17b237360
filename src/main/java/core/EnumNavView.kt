/*
 * Shows an enum navigation document as a scrolling column of row views. The init block builds the
 * Holder from the root view and a ComponentListBuilder, then themes the scroller. update()
 * rebuilds the rows and reapplies the same scroller theming. populateRows puts the header rows
 * first, then the element rows not shown in the nav bar. With the banner layout on, it first moves
 * the profile row and its theme entry over to a new render type. It then replaces the content
 * container's children with the built views.
 */
package core

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.fasterxml.jackson.databind.node.ObjectNode
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.SpotManRowNavDoc
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.models.navdoc.RowNavDoc
import com.tevapharm.tevameetings.R
import o.ComponentListBuilder
import o.NavHolder

class EnumNavView(frg: EnumNavFragment, navDoc: EnumNavDoc, root: View) :
    NavHolder<EnumNavDoc, EnumNavFragment>(frg, navDoc, root) {
    override fun holder(): Holder = viewHolder
    /**
     * Set in init before any theming; holder() or applyTheme() reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewHolder: Holder
    override fun applyTheme() {
        super.applyTheme()
        val node = ThemeHelper.getInstance().theme
            .getNav(navDoc)
        Themer.applyScrollView(
            "view",
            viewHolder.scroller,
            node,
            ContrastModeColor.Background4
        )
    }

    override fun update() {
        super.update()
        populateRows()
        // Calls the base applyTheme rather than this class's override, so the scroller theming is
        // repeated inline below.
        super.applyTheme()
        val node = ThemeHelper.getInstance().theme
            .getNav(navDoc)
        Themer.applyScrollView(
            "view",
            viewHolder.scroller,
            node,
            ContrastModeColor.Background4
        )
    }

    private val rowViewBuilder: ComponentListBuilder

    init {
        val root: View = rootView()
        viewHolder = Holder(root)
        rowViewBuilder = ComponentListBuilder()
        // viewHolder must already be assigned here, since the scroller theming below reads it.
        super.applyTheme()
        val node = ThemeHelper.getInstance().theme
            .getNav(this.navDoc)
        Themer.applyScrollView(
            "view",
            viewHolder.scroller,
            node,
            ContrastModeColor.Background4
        )
    }

    fun populateRows() {
        var rootNodes = ThemeHelper.getInstance().theme
            .getNav(navDoc)

        val nodes = ArrayList<RowNavDoc>()
        nodes.addAll(navDoc.getHeaders())

        val navDocs =
            rowsOutsideNavBar(navDoc)

        if (navDoc.isBannerLayoutEnabled()) {
            markProfileRow(navDocs)
            // Copies the "profilerow_nav" theme entry under "profile_new_row_nav" so a renamed row
            // still finds its styling. set changes the node in place. A theme node that is not an
            // ObjectNode throws ClassCastException.
            rootNodes = (rootNodes as ObjectNode)
                .set(
                    "profile_new_row_nav", rootNodes.get("profilerow_nav")
                )
        }

        nodes.addAll(navDocs)
        val list = rowViewBuilder
            .buildRows(nodes, rootNodes)
        // Clears earlier rows so repeated update() calls replace the list instead of appending
        // duplicates.
        viewHolder.content.removeAllViews()
        for (i in list) {
            viewHolder.content.addView(i)
        }
    }

    inner class Holder(v: View) : NavHolder.Holder(v) {
        val scroller: ScrollView = v.findViewById(R.id.scroller)
        val content: LinearLayout = v.findViewById(R.id.content)
    }

    companion object {
        private fun rowsOutsideNavBar(navDoc: EnumNavDoc?): List<SpotManRowNavDoc> {
            if (navDoc == null) return emptyList()

            val items: List<SpotManRowNavDoc> =
                navDoc.getElements() as List<SpotManRowNavDoc>

            // Keeps element order and drops every row whose isInNavBar() is true.
            return items.filterNot { it.isInNavBar() }
        }

        // Switches the render type of the profile row, only when exactly one such row exists.
        private fun markProfileRow(
            navDocs: List<SpotManRowNavDoc>
        ) {
            val profileRow = navDocs
                .singleOrNull { doc ->
                    doc.getRenderInfo()
                        .getRowNavRenderType()
                        .equals(
                            "profilerow_nav"
                        )
                }
            if (profileRow != null) {
                val info = profileRow.getRenderInfo()
                // The safe call skips renaming when the row has no render info object.
                info?.setRowNavRenderType("profile_new_row_nav")
            }
        }
    }
}
