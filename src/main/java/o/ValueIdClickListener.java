/*
 * Passes every click to ValueSelector.onValueIdClick with the selector given at construction,
 * ignoring the view.
 */
package o;

import android.view.View;

public final class ValueIdClickListener implements View.OnClickListener {
    private ValueSelector value;

    public ValueIdClickListener(ValueSelector value) {
        this.value = value;
    }

    public final void onClick(View view) {
        ValueSelector.onValueIdClick(this.value);
    }
}
