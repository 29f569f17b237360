package o;

import android.view.View;

import java.util.HashSet;

public final class ClearItemClickListener implements View.OnClickListener {
    private SelectionAdapter adapter;
    private int position;

    public ClearItemClickListener(SelectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SelectionAdapter adapter = this.adapter;
        int position = this.position;
        // Clears the selection set at this position. A position with no set is ignored, and no
        // refresh happens.
        HashSet<Integer> selection = (HashSet<Integer>) adapter.selections.get(position);
        if (selection != null) {
            selection.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
