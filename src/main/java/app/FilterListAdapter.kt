/*
 * Feeds an expandable filter list in which each group is a filter key with its values. Each group
 * shows as a themed header with a clear control, and each value as a checkable row. A row's check
 * state comes from the selected list, matched by key. Clicks are not handled here: they go out
 * through onGroupClick with the key and through onChildClick with the key and value.
 */
package app

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.tevapharm.tevameetings.R
import o.ServiceLocator

class FilterListAdapter(private val contrastModeHelper: ContrastModeHelper) : BaseExpandableListAdapter()
{
    /**
     * Each get*View call reads these lists as they are at that moment. Entries are looked up by
     * position, so a position outside them throws.
     */
    var groups: List<Map.Entry<String, List<String>>> = emptyList()
    var selected: List<Map.Entry<String, List<String>>> = emptyList()

    override fun getGroup(groupPosition: Int): Any = this.groups[groupPosition].key
    /**
     * Ids come from the string's hashCode, so the same key or value keeps its id across rebuilds,
     * which hasStableIds relies on.
     */
    override fun getGroupId(groupPosition: Int): Long = this.groups[groupPosition].key.hashCode().toLong()
    override fun getGroupCount(): Int = this.groups.size

    override fun getChild(groupPosition: Int, childPosition: Int): Any = this.groups[groupPosition].value[childPosition]
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = this.groups[groupPosition].value[childPosition].hashCode().toLong()
    override fun getChildrenCount(groupPosition: Int): Int = this.groups[groupPosition].value.size

    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View
    {
        var view = convertView

        // parent must be non-null when there is no view to reuse, since the !! throws otherwise.
        if (view == null)
        {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.w_filterlist_header, parent, false)
        }

        val key = this.groups[groupPosition].key

        Themer.applyView(view, NullNode.getInstance(), ContrastModeColor.Background3)

        val label = view.findViewById<View>(R.id.header_label) as TextView

        // The header text comes from a translation key made by appending the group key to
        // nav_personlist.filters.
        label.text = ServiceLocator.translator().translate("nav_personlist.filters." + key)

        Themer.applyTextView("", label, NullNode.instance, ContrastModeColor.Foreground1)

        val clearLabel = view.findViewById<View>(R.id.label_clear) as TextView

        clearLabel.text = ServiceLocator.translator().translate("filters.clear")

        Themer.applyTextView("", clearLabel, NullNode.instance, ContrastModeColor.Foreground1)

        // The click listener goes on the clear label's parent. If that parent isn't a
        // LinearLayout, no listener is set.
        val clearButton = clearLabel.parent as? LinearLayout

        clearButton?.setOnClickListener { this.onGroupClick?.invoke(key) }

        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View
    {
        var rawView = convertView

        if (rawView == null)
        {
            rawView = LayoutInflater.from(parent!!.context).inflate(R.layout.w_filterlist_entry, parent, false)
        }

        val view = rawView as CheckedTextView

        val key = this.groups[groupPosition].key
        val item = this.groups[groupPosition].value[childPosition]

        view.text = item
        view.contentDescription = item

        // Outside the Default appearance, the check mark is tinted with the helper's Foreground1
        // color, with Color.WHITE passed as the second argument.
        if (this.contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default)
            view.checkMarkTintList = ColorStateList.valueOf(this.contrastModeHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE))

        Themer.applyView(view, NullNode.getInstance(), ContrastModeColor.Background2)
        Themer.applyTextView("", view, NullNode.instance, ContrastModeColor.Foreground1)

        // Text, listener and check state are set on every call because rows are reused through
        // convertView and would otherwise keep another value's state.
        view.setOnClickListener { this.onChildClick?.invoke(key, item) }

        // A key missing from selected gives an empty list, which leaves the row unchecked.
        val selectedItems = this.selected.firstOrNull { x -> x.key == key }?.value ?: emptyList()

        view.isChecked = selectedItems.contains(item)

        return rawView
    }

    /**
     * Both callbacks start null, so clicks do nothing until a caller assigns them.
     */
    var onGroupClick: ((String) -> Unit)? = null
    var onChildClick: ((String, String) -> Unit)? = null
}
