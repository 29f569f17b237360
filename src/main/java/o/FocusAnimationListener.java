/*
 * Tracks when a FocusView's frame animation is running. If autofocus finished in the meantime, it
 * schedules removal of the view 100 ms after the animation ends.
 */
package o;

import android.view.animation.Animation;

final class FocusAnimationListener implements Animation.AnimationListener {
    private FocusView focusView;

    FocusAnimationListener(FocusView focusView) {
        this.focusView = focusView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        focusView.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        focusView.animating = false;
        if (focusView.finishPending) {
            focusView.postDelayed(new FocusRunnable(focusView), 100);
            // Cleared so the removal is posted only once.
            focusView.finishPending = false;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
