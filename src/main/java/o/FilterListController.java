/*
 * Wraps a view group whose filter list and loading spinner are looked up once, at construction,
 * and switches those views into the loading state on request.
 */
package o;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.prirero.android.helpers.ContrastModeHelper;
import com.tevapharm.tevameetings.R;

public class FilterListController {
    public final FilterViews views;
    public final ContrastModeHelper contrastModeHelper = ServiceLocator.contrastModeHelper();

    static {
        // Reading SharedConfig.INSTANCE makes SharedConfig initialize along with this class; the
        // local itself is never used.
        SharedConfig preloaded = SharedConfig.INSTANCE;
    }

    public FilterListController(ViewGroup viewGroup) {
        this.views = new FilterViews(viewGroup);
    }

    public final void showLoading() {
        // The spinner shows while the list is removed from layout.
        this.views.loadingProgressBar.setVisibility(View.VISIBLE);
        this.views.filtersList.setVisibility(View.GONE);
    }

    /**
     * An inner class, so each holder belongs to an enclosing controller, and it is built from the
     * same viewGroup that it passes to its superclass.
     */
    public final class FilterViews extends ListController.ViewHolder {
        public final ExpandableListView filtersList;
        protected final View loadingProgressBar;

        public FilterViews(ViewGroup viewGroup) {
            super(viewGroup);
            this.filtersList = viewGroup.findViewById(R.id.filters_list);
            this.loadingProgressBar = viewGroup.findViewById(R.id.loading_progressBar);
        }
    }
}
