/*
 * Passes every click to ValueSelector.onValueClick with the selector given at construction,
 * ignoring the view.
 */
package o;

import android.view.View;

public final class ValueClickListener implements View.OnClickListener {
    private ValueSelector value;

    public ValueClickListener(ValueSelector value) {
        this.value = value;
    }

    public final void onClick(View view) {
        ValueSelector.onValueClick(this.value);
    }
}
