package o;

import android.widget.AdapterView;

/**
 * Takes the AdapterView item clicks that an ItemClickListener forwards.
 */
public interface ItemClickHost {
    void onItemClicked(AdapterView parent, int position);

    static void onItemClicked(ItemClickHost host, AdapterView parent, int position) {
        host.onItemClicked(parent, position);
    }
}
