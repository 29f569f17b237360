/*
 * Each click passes the option view held since construction, not the clicked view, to
 * CheckableOptionView.handleClick.
 */
package o;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    private CheckableOptionView optionView;

    public OptionClickListener(CheckableOptionView optionView) {
        this.optionView = optionView;
    }

    @Override
    public final void onClick(View view) {
        CheckableOptionView.handleClick(optionView);
    }
}
