package o;

import android.animation.ValueAnimator;

import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;

/**
 * Forwards every frame of a ValueAnimator to
 * ToolbarCoordinatorLayout.RemoteActionCompatParcelizer, passing the layout given at construction.
 */
public final class ToolbarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private ToolbarCoordinatorLayout layout;

    public ToolbarAnimationListener(ToolbarCoordinatorLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ToolbarCoordinatorLayout.RemoteActionCompatParcelizer(this.layout);
    }
}
