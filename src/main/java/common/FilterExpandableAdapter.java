/*
 * Shows filters as an expandable list: each filter is a group headed by its title with a clear
 * action, and its choice names are checkable children. Checked state comes from selectedChoices,
 * which maps a group position to the set of checked child positions. Views are recycled, and on
 * every bind they are themed again through Themer and the contrast-mode helper.
 */
package common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.NullNode;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.Filter;
import com.prirero.android.patched.ArrayMap;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import o.ServiceLocator;

public class FilterExpandableAdapter extends BaseExpandableListAdapter {

    private final ContrastModeHelper contrastModeHelper;

    private LayoutInflater inflater;

    /**
     * Keys are group positions and values hold child positions; a missing key means nothing in
     * that group is checked. It is public, so it can be read and replaced from outside, and the
     * adapter reads it on the next bind.
     */
    public ArrayMap<Integer, HashSet<Integer>> selectedChoices;

    private List<Filter> filters;

    public static final String TAG = "FilterExpandableAdapter";

    public int state;
    private FilterExpandableAdapter(Context context, List<Filter> filterList,
                                                                        ArrayMap<Integer, HashSet<Integer>> selectedChoices, byte serviceDefault) {
        this.contrastModeHelper = ServiceLocator.contrastModeHelper();
        this.state = 2;
        // A null filter list or selection map becomes empty, so the count and lookup methods need
        // no null checks.
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        this.filters = filterList;
        this.inflater = LayoutInflater.from(context);
        if (selectedChoices == null) {
            selectedChoices = new ArrayMap<>();
        }
        this.selectedChoices = selectedChoices;
        this.state = 2;
    }

    public FilterExpandableAdapter(Context context, List<Filter> filterList,
                                 ArrayMap<Integer, HashSet<Integer>> selectedChoices) {
        this(context, filterList, selectedChoices, (byte) 0);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return filters.get(groupPosition).getChoicesName().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they are unique only within a group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
    View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views are reused, and the steps below reset the text, theme and checked state,
        // since a recycled row still holds the values of the last one.
        if (view == null) {
            view = this.inflater.inflate(2131624396, parent, false);
        }
        Themer.applyView(view, NullNode.instance, ContrastModeColor.Background2);
        String choice = this.filters.get(groupPosition).getChoicesName().get(childPosition);
        // The inflated child layout is expected to be a CheckedTextView itself.
        CheckedTextView choiceView = (CheckedTextView) view;
        choiceView.setText(choice);
        choiceView.setContentDescription(choice);
        Themer.applyTextView("", choiceView, NullNode.instance, ContrastModeColor.Foreground1);
        // The check mark is tinted only outside the default appearance, with white as the fallback
        // colour.
        if (this.contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            choiceView.setCheckMarkTintList(ColorStateList.valueOf(this.contrastModeHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE)));
        }
        // For example, with {0: {1, 3}} child 3 of group 0 is checked, while every child of group
        // 1 is unchecked.
        if (this.selectedChoices.get(groupPosition) != null) {
            choiceView.setChecked(this.selectedChoices.get(groupPosition).contains(childPosition));
        } else {
            choiceView.setChecked(false);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group and child counts come straight from the filter list, so positions index it
        // directly.
        return this.filters.get(groupPosition).getChoicesName().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.filters.get(groupPosition).getTitle();
    }

    @Override
    public int getGroupCount() {
        return this.filters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(2131624067, parent, false);
        }
        Themer.applyView(view, NullNode.instance, ContrastModeColor.Background3);
        TextView headerLabel = view.findViewById(R.id.header_label);
        headerLabel.setText(this.filters.get(groupPosition).getTitle());
        Themer.applyTextView("", headerLabel, NullNode.instance, ContrastModeColor.Foreground1);
        // On each bind the label's parent row gets a new click listener carrying this adapter and
        // the current group position, so a recycled header is tied to the group it now shows.
        TextView clearLabel = view.findViewById(R.id.label_clear);
        // The clear label is translated from the filters.clear key on each bind.
        clearLabel.setText(ServiceLocator.translator().translate("filters.clear"));
        Themer.applyTextView("", clearLabel, NullNode.instance, ContrastModeColor.Foreground1);
        ((LinearLayout) clearLabel.getParent()).setOnClickListener(new o.ClearItemClickListener(this, groupPosition));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
