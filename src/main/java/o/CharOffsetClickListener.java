package o;

import android.view.View;

/**
 * Forwards clicks to CheckableOptionView.handleClick. The clicked view is ignored.
 */
public final class CharOffsetClickListener implements View.OnClickListener {
    private CheckableOptionView offset;

    public CharOffsetClickListener(CheckableOptionView offset) {
        this.offset = offset;
    }

    @Override
    public final void onClick(View view) {
        CheckableOptionView.handleClick(offset);
    }
}
