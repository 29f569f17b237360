/*
 * Long-click handler bound to one event row that passes the clicked view and that row to the
 * adapter's listener.
 */
package o;

import android.view.View;

import com.prirero.android.eventlist.data.EventRowInfo;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private EventListAdapter owner;
    private int position;
    private EventRowInfo row;

    @Override
    public final boolean onLongClick(View view) {
        EventListAdapter adapter = this.owner;
        EventRowInfo rowInfo = this.row;
        adapter.listener.onEventLongClick(view, rowInfo);
        // Returning false leaves the long click unconsumed, so Android can still run its own
        // long-click handling.
        return false;
    }

    public ItemLongClickListener(EventListAdapter owner, int position, EventRowInfo row) {
        this.owner = owner;
        this.position = position;
        this.row = row;
    }
}
