/*
 * Shows, enables and fades in the panel's action view when a selection change leaves a valid
 * selection; otherwise disables it and fades it out.
 */
package com.pspdfkit.framework;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    final OptionsPanel optionsPanel;

    ItemSelectionListener(OptionsPanel optionsPanel) {
        this.optionsPanel = optionsPanel;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        this.optionsPanel.onSelectionChanged();
        if (this.optionsPanel.hasValidSelection()) {
            this.optionsPanel.actionView.setVisibility(View.VISIBLE);
            this.optionsPanel.actionView.setEnabled(true);
            this.optionsPanel.actionView.animate().alpha(1.0f);
        } else {
            this.optionsPanel.actionView.setEnabled(false);
            this.optionsPanel.actionView.animate().alpha(0.0f);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
