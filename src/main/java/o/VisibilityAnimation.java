/*
 * Shows and hides one view with two animators loaded from resources that share its pivot. The
 * pivot is kept as fractions of the view's size and turned into pixels from the measured size
 * before each run. A hide waits a second, then leaves the view INVISIBLE when it ends; a show in
 * that time cancels it, and the listener's flag keeps that cancel from hiding the view.
 */
package o;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tevapharm.tevameetings.R;

/**
 * Shows and hides a view with the pivot animators, scaled around a pivot given relative to the
 * view's size (the centre unless the builder moves it to the far edge). The view is hidden a second
 * after hide() unless show() comes first.
 */
public final class VisibilityAnimation {
    private final View view;
    /**
     * Fractions of the measured width and height: 0.5 is the centre, 1 the right or bottom edge.
     */
    private final float pivotX;
    private final float pivotY;
    private final Animator showAnimator;
    private final Animator hideAnimator;

    VisibilityAnimation(final View view, float pivotX, float pivotY) {
        this.view = view;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        showAnimator = AnimatorInflater.loadAnimator(view.getContext(), R.animator.pivot_show);
        showAnimator.setTarget(view);
        hideAnimator = AnimatorInflater.loadAnimator(view.getContext(), R.animator.pivot_hide);
        hideAnimator.setStartDelay(1000);
        hideAnimator.setTarget(view);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also comes after a cancel.
            boolean canceled;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    view.setVisibility(View.INVISIBLE);
                }
                canceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }
        });
        // Before the first measure the measured size is 0, so the pivot set here is 0 and show()
        // and hide() set it again.
        updatePivot();
    }

    void show() {
        hideAnimator.cancel();
        // Only a view left INVISIBLE, as the hide listener leaves it, is made visible and
        // animated; a visible view is left as it is.
        if (view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
            updatePivot();
            showAnimator.start();
        }
    }

    void hide() {
        updatePivot();
        hideAnimator.start();
    }

    private void updatePivot() {
        // For example a measured width of 200 with pivotX 0.5 puts the pivot at x 100.
        view.setPivotX(pivotX * view.getMeasuredWidth());
        view.setPivotY(pivotY * view.getMeasuredHeight());
    }

    public static final class Builder {
        private final View view;
        private float pivotX = 0.5f;
        private float pivotY = 0.5f;

        public Builder(View view) {
            this.view = view;
        }

        public Builder withHorizontalPivot() {
            pivotX = 1f;
            return this;
        }

        public Builder withVerticalPivot() {
            pivotY = 1f;
            return this;
        }

        public VisibilityAnimation build() {
            return new VisibilityAnimation(view, pivotX, pivotY);
        }
    }
}
