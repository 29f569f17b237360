/*
 * Shows the chosen page-label style in a text view: when an adapter view selects an item, that
 * item's string resource is localized and written into the label.
 */
package com.pspdfkit.framework;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class PageLabelSelectionListener implements AdapterView.OnItemSelectedListener {
    final PageLabelPanel owner;
    final TextView label;

    PageLabelSelectionListener(PageLabelPanel panel, TextView view) {
        this.owner = panel;
        this.label = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter's count, and items whose resource id is zero or less,
        // leave the label's text unchanged.
        if (position < this.owner.labelAdapter.getCount() && ((PageLabelPanel.LabelItem) this.owner.labelAdapter.getItem(position)).labelResId > 0) {
            this.label.setText(PageLabelFormatter.localizeString(this.owner.getContext(), ((PageLabelPanel.LabelItem) this.owner.labelAdapter.getItem(position)).labelResId, this.label));
        }
    }

    /**
     * Clearing the selection leaves the label as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
