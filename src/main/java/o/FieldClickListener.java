/*
 * Turns a click into a call to the static FieldClickHost.handleClick for the stored target,
 * ignoring the view.
 */
package o;

import android.view.View;

public final class FieldClickListener implements View.OnClickListener {

    private FieldClickHost target;

    public FieldClickListener(FieldClickHost target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        FieldClickHost.handleClick(target);
    }
}
