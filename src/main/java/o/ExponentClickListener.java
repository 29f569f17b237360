/*
 * Turns a click into a call to the static ExponentClickHost.handleClick for the stored target,
 * ignoring the view.
 */
package o;

import android.view.View;

public final class ExponentClickListener implements View.OnClickListener {

    private ExponentClickHost target;

    public ExponentClickListener(ExponentClickHost target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ExponentClickHost.handleClick(target);
    }
}
