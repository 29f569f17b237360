/*
 * Turns a click into a call to the static ErrorTokenClickHost.handleClick for the stored target.
 * The clicked view is ignored.
 */
package o;

import android.view.View;

public final class ErrorTokenClickListener implements View.OnClickListener {

    private ErrorTokenClickHost target;

    public ErrorTokenClickListener(ErrorTokenClickHost target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ErrorTokenClickHost.handleClick(target);
    }
}
