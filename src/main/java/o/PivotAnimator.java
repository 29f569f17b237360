/*
 * Pairs a show animator and a hide animator, inflated from resources, for one view, and sets the
 * view's pivot as a fraction of its measured size. The hide animation leaves the view INVISIBLE
 * unless it was cancelled. The builder supplies default resources, a one-second show delay and a
 * centred pivot.
 */
package o;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public final class PivotAnimator
{
    public AnimatorSet hideAnimator;
    private float pivotXFraction;
    private float pivotYFraction;
    public AnimatorSet showAnimator;
    public View view;

    protected PivotAnimator(final View view, final int hideResId, final int showResId, final float pivotXFraction, final float pivotYFraction, final int startDelay) {
        this.view = view;
        this.pivotXFraction = pivotXFraction;
        this.pivotYFraction = pivotYFraction;
        (this.showAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(view.getContext(), showResId)).setStartDelay(startDelay);
        this.showAnimator.setTarget(view);
        (this.hideAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(view.getContext(), hideResId)).setTarget(view);
        this.hideAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag: onAnimationEnd also fires after a cancel, and this flag stops a
            // cancelled hide from hiding the view.
            private boolean animationCancelled;
            
            @Override
            public final void onAnimationCancel(final Animator animator) {
                super.onAnimationCancel(animator);
                this.animationCancelled = true;
            }
            
            @Override
            public final void onAnimationEnd(final Animator animator) {
                super.onAnimationEnd(animator);
                if (!this.animationCancelled) {
                    view.setVisibility(View.INVISIBLE);
                }
                // Reset on every end so that the next run of the same listener starts uncancelled.
                this.animationCancelled = false;
            }
        });
        this.updatePivot();
    }
    
    public void updatePivot() {
        // The pivot is the fraction times the measured size, so 0.5 of 200 px gives a pivot of
        // 100. Before the view is measured both sizes are 0, so call this again after layout.
        this.view.setPivotX(this.pivotXFraction * this.view.getMeasuredWidth());
        this.view.setPivotY(this.pivotYFraction * this.view.getMeasuredHeight());
    }
    
    public static final class PivotAnimatorBuilder extends Builder<PivotAnimator>
    {
        public PivotAnimatorBuilder(final View view) {
            super(view);
        }
        
        @Override
        public final PivotAnimator build() {
            return new PivotAnimator(super.view, super.hideResId, super.showResId, super.pivotX, super.pivotY, super.startDelay);
        }
    }
    
    public abstract static class Builder<T extends PivotAnimator>
    {
        protected int hideResId;
        protected float pivotX;
        protected float pivotY;
        protected int showResId;
        protected int startDelay;
        protected final View view;
        
        public Builder(final View view) {
            this.hideResId = 2130837511;
            this.showResId = 2130837510;
            this.startDelay = 1000;
            this.pivotX = 0.5f;
            this.pivotY = 0.5f;
            this.view = view;
        }
        
        public abstract T build();
        
        public final Builder<T> pivotX() {
            // Moves the horizontal pivot to the right edge, fraction 1.0.
            this.pivotX = 1.0f;
            return this;
        }
        
        public final Builder<T> pivotY() {
            // Moves the vertical pivot to the bottom edge, fraction 1.0.
            this.pivotY = 1.0f;
            return this;
        }
    }
}
