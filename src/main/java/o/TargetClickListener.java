/*
 * Adapts a ClickHandlerTarget to Android's View.OnClickListener, forwarding each click to it
 * whichever view was clicked.
 */
package o;

import android.view.View;

public final class TargetClickListener implements View.OnClickListener {
    private ClickHandlerTarget target;

    public TargetClickListener(ClickHandlerTarget target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        target.handleClick();
    }
}
