/*
 * On click, empties the set of selected choice indices stored for one position in the adapter's
 * selectedChoices map and then refreshes the adapter.
 */
package o;

import android.view.View;

import common.FilterExpandableAdapter;

import java.util.HashSet;

public final class ClearItemClickListener implements View.OnClickListener {
    private FilterExpandableAdapter adapter;
    private int position;

    public ClearItemClickListener(FilterExpandableAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FilterExpandableAdapter adapter = this.adapter;
        int position = this.position;
        HashSet<Integer> selection = (HashSet<Integer>) adapter.selectedChoices.get(position);
        // A position with no selection set leaves the adapter untouched and skips
        // notifyDataSetChanged.
        if (selection != null) {
            selection.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
