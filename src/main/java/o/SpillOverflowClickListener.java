/*
 * Reports a click as a click on the list item captured at construction, through the presenter's
 * onItemClicked. The view itself is ignored.
 */
package o;

import android.view.View;

public final class SpillOverflowClickListener implements View.OnClickListener {

    private ItemPresenter presenter;
    private ListItem item;

    public SpillOverflowClickListener(ItemPresenter presenter, ListItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        presenter.onItemClicked(item);
    }
}
