package com.prirero.android.adapters.listviews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListAdapter
import com.prirero.android.models.navdoc.SessionsNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo

/**
 * The sessions of one page (a day) for an expandable list: each session row is a group, drawn by
 * the nav doc's row inflater like any list row, and searched and filtered like the rows of a list
 * doc. The session rows of a page carry no nested rows, so groups have no children.
 */
class SessionsModelAdapter(
    filteringFinishedListener: FilteringFinishedListener?,
    context: Context,
    navDoc: SessionsNavDoc,
    rows: List<BaseRowInfo>
) : FilterableModelAdapter<SessionsNavDoc>(filteringFinishedListener, context, navDoc, rows.toMutableList()),
    ExpandableListAdapter {

    override fun getGroupCount(): Int = count

    override fun getChildrenCount(groupPosition: Int): Int = 0

    override fun getGroup(groupPosition: Int): BaseSessionRowInfo = getItem(groupPosition) as BaseSessionRowInfo

    override fun getChild(groupPosition: Int, childPosition: Int): BaseRowInfo =
        throw IndexOutOfBoundsException("Session rows have no child rows")

    override fun getGroupId(groupPosition: Int): Long = getItemId(groupPosition)

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View =
        getView(groupPosition, convertView, parent)

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
                              parent: ViewGroup): View =
        throw IndexOutOfBoundsException("Session rows have no child rows")

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false

    override fun onGroupExpanded(groupPosition: Int) {}

    override fun onGroupCollapsed(groupPosition: Int) {}

    override fun getCombinedChildId(groupId: Long, childId: Long): Long = (groupId shl 32) or (childId and 0xFFFFFFFFL)

    override fun getCombinedGroupId(groupId: Long): Long = groupId
}
