/*
 * Declares showing, hiding and access to a ListView, plus a selection Listener.
 */
package o;

import android.widget.ListView;

public interface ListViewController {
    void show();
    void hide();
    interface Listener {
        void onSelected(ListItem item);
    }
    ListView getListView();
    boolean isShowing();
}
