/*
 * Animates a TextView's scale between two transition states. Both capture calls record the view's
 * scaleX under one key. createAnimator compares the start and end values, treating a missing one
 * as 1, and returns a float animator whose listener sets both scales on the end view, or null when
 * nothing changes.
 */
package o;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public final class TextScaleTransition extends Transition {
    @Override
    public final void captureEndValues(final TransitionValues transitionValues) {
        captureValues(transitionValues);
    }
    
    @Override
    public final void captureStartValues(final TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    private static void captureValues(final TransitionValues transitionValues) {
        // Only scaleX is recorded, and views that are not TextViews get no entry.
        if (transitionValues.view instanceof TextView) {
            transitionValues.values.put("android:textscale:scale", ((TextView)transitionValues.view).getScaleX());
        }
    }
    
    @Override
    public final Animator createAnimator(final ViewGroup viewGroup, final TransitionValues transitionValues, final TransitionValues transitionValues2) {
        ValueAnimator animator = null;
        // If either state is missing or is not a TextView, no animator is made.
        if (transitionValues != null && transitionValues2 != null && transitionValues.view instanceof TextView && transitionValues2.view instanceof TextView) {
            final TextView textView = (TextView)transitionValues2.view;
            final Map<String, Object> values = transitionValues.values;
            final Map<String, Object> values2 = transitionValues2.values;
            // a missing scale counts as 1
            float endScale = 1.0f;
            float startScale;
            if (values.get("android:textscale:scale") != null) {
                startScale = (float)values.get("android:textscale:scale");
            } else {
                startScale = 1.0f;
            }
            if (values2.get("android:textscale:scale") != null) {
                endScale = (float)values2.get("android:textscale:scale");
            }
            // Equal scales, including both missing, return null so no animation runs; for example,
            // start 0.5 and end 1 instead yield an animator from 0.5 to 1.
            if (startScale == endScale) {
                return null;
            }
            animator = ValueAnimator.ofFloat(startScale, endScale);
            animator.addUpdateListener(new TextScaleAnimatorListener(textView));
        }
        return animator;
    }
}
