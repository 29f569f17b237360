/*
 * Reacts to a change of the checked button in a radio group of custom color picker modes: each of
 * the three known ids triggers its own static call on j with the stored picker, and any other id
 * does nothing.
 */
package com.pspdfkit.framework.ui.inspector;

import android.widget.RadioGroup;

import com.tevapharm.tevameetings.R;

final class ColorModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final j colorPicker;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.pspdf__custom_color_picker_hsl) {
            j.b(this.colorPicker);
        } else if (checkedId == R.id.pspdf__custom_color_picker_rgb) {
            j.d(this.colorPicker);
        } else if (checkedId == R.id.pspdf__custom_color_picker_hex) {
            j.c(this.colorPicker);
        }
    }

    ColorModeChangeListener(j colorPicker) {
        this.colorPicker = colorPicker;
    }
}
