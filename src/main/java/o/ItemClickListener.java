/*
 * Forwards AdapterView item clicks to the static ItemClickHost.onItemClicked with the stored host,
 * the parent and the position; the row view and the id are dropped.
 */
package o;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    private ItemClickHost handler;

    public ItemClickListener(ItemClickHost handler) {
        this.handler = handler;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ItemClickHost.onItemClicked(this.handler, parent, position);
    }
}
