package common;

import android.view.View;

/**
 * The "clear" label of a filter group's header: unselects every choice of that group.
 */
public final class ClearFilterClickListener implements View.OnClickListener {
    private final FilterExpandableAdapter adapter;
    private final int groupPosition;

    public ClearFilterClickListener(FilterExpandableAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedChoices.remove(Integer.valueOf(groupPosition));
        adapter.notifyDataSetChanged();
    }
}
