/*
 * Keeps entries that pair a state array with a ValueAnimator, along with the entry in use and the
 * animator currently running. Callers set these fields directly, and the shared end listener
 * resets the running one.
 */
package o;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorTracker {
    public final ArrayList<Entry> entries = new ArrayList<>();
    // Clears the running animator once it has ended.
    public final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animator) {
            AnimatorTracker tracker = AnimatorTracker.this;
            // The identity check stops an end event from a replaced animator from clearing a newer
            // one.
            if (tracker.runningAnimator == animator) {
                tracker.runningAnimator = null;
            }
        }
    };
    public Entry currentEntry = null;
    public ValueAnimator runningAnimator = null;

    public static final class Entry {
        public final int[] states;
        public final ValueAnimator animator;

        public Entry(int[] states, ValueAnimator animator) {
            this.states = states;
            this.animator = animator;
        }
    }
}
