/*
 * Forwards a compound button's checked change to the presenter, together with the list item
 * captured at construction.
 */
package o;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private ItemPresenter presenter;
    private ListItem item;

    public CheckedChangeListener(ItemPresenter presenter, ListItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onItemCheckedChanged(item, isChecked);
    }
}
