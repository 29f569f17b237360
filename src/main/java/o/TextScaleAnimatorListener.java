/*
 * Applies each animated float value to a TextView's horizontal and vertical scale together, so
 * both axes stay equal throughout the animation.
 */
package o;

import android.animation.ValueAnimator;
import android.widget.TextView;

final class TextScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private TextView textView;
    
    TextScaleAnimatorListener(final TextView textView) {
        super();
        this.textView = textView;
    }
    
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The cast needs a float animator, as built by ofFloat in TextScaleTransition.
        final float floatValue = (float)valueAnimator.getAnimatedValue();
        this.textView.setScaleX(floatValue);
        this.textView.setScaleY(floatValue);
    }
}
