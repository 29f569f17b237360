/*
 * Removes a FocusView from the parent it recorded when attached; does nothing if it never
 * attached.
 */
package o;

import android.view.ViewGroup;

public final class FocusRunnable implements Runnable {
    public FocusRunnable(FocusView focusView) {
        this.focusView = focusView;
    }

    @Override
    public final void run() {
        ViewGroup parent = this.focusView.parentGroup;
        if (parent != null) {
            parent.removeView(this.focusView);
        }

    }

    private FocusView focusView;
}
