package o;

import android.view.ViewGroup;

/**
 * Base of the list controllers (FilterListController); its ViewHolder holds the list's view group.
 */
public class ListController {
    public static class ViewHolder {
        public final ViewGroup root;

        public ViewHolder(ViewGroup root) {
            this.root = root;
        }
    }
}
