/*
 * Collects ViewPropertyAnimatorCompat nodes, gives each the shared duration, interpolator and
 * internal listener when start runs, and starts them all at once. The internal listener turns the
 * per-node callbacks into one start and one end for the whole set. After every node has ended it
 * reports the end and clears the started flag, so the set can be started again. While started, add
 * and the setters are ignored, but chain still adds.
 */
package o;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

/**
 * Starts animators together and reports a single start and a single end to the listener for
 * the whole set.
 */
public class AnimationSetBuilder {
    private boolean started;
    /**
     * -1 means no shared duration; start applies any value of 0 or more, so 0 is applied.
     */
    private long duration = -1;
    private Interpolator interpolator;
    ViewPropertyAnimatorListener listener;

    /**
     * Start order follows insertion order, and the end count is compared against this list's size.
     */
    final ArrayList<ViewPropertyAnimatorCompat> nodes = new ArrayList<ViewPropertyAnimatorCompat>();

    /**
     * Attached to the nodes only when a listener is set at start, so without one no counting
     * happens.
     */
    private final ViewPropertyAnimatorListenerAdapter internalListener = new ViewPropertyAnimatorListenerAdapter() {
        private int endedCount;
        private boolean ended;

        {
            endedCount = 0;
            ended = false;
        }

        @Override
        public void onAnimationStart(View view) {
            // Despite its name, this flag marks that the start was already reported, so the first
            // node's start is the only one passed on per run. The view is null because no single
            // view stands for the set.
            if (this.ended) {
                return;
            }
            this.ended = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        // Also clears the outer started flag through reset, which lets start run again.
        void resetState() {
            this.endedCount = 0;
            this.ended = false;
            reset();
        }

        @Override
        public void onAnimationEnd(View view) {
            // With three nodes, the first two ends only count up, and the third reports the end
            // and resets.
            endedCount++;
            if (endedCount == nodes.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                resetState();
            }
        }
    };

    public AnimationSetBuilder() {

    }

    public AnimationSetBuilder add(ViewPropertyAnimatorCompat node) {
        if (!started) {
            nodes.add(node);
        }
        return this;
    }

    /**
     * Adds both nodes even while started. The delay is the first node's duration as read now, so a
     * shared duration applied later in start does not change it.
     */
    public AnimationSetBuilder chain(ViewPropertyAnimatorCompat animatorNode, ViewPropertyAnimatorCompat animatorNode2) {
        nodes.add(animatorNode);
        // The second node starts once the first node's duration has passed.
        animatorNode2.setStartDelay(animatorNode.getDuration());
        nodes.add(animatorNode2);
        return this;
    }

    public void start() {
        if (this.started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animation : nodes) {
            if (duration >= 0) {
                animation.setDuration(duration);
            }
            if (interpolator != null) {
                animation.setInterpolator(interpolator);
            }
            if (listener != null) {
                animation.setListener(internalListener);
            }
            animation.start();
        }
        // Set only after every node has been started, so a second start call before the set ends
        // does nothing.
        started = true;
    }

    void reset() {
        this.started = false;
    }

    /**
     * Only acts when started; nodes that were never started are not touched.
     */
    public void cancel() {
        if (!this.started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animation : nodes) {
            animation.cancel();
        }
        started = false;
    }

    public AnimationSetBuilder setDuration(long duration) {
        if (!this.started) {
            this.duration = duration;
        }
        return this;
    }

    public AnimationSetBuilder setInterpolator(Interpolator interpolator) {
        if (!this.started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public AnimationSetBuilder setListener(ViewPropertyAnimatorListener listener) {
        if (!this.started) {
            this.listener = listener;
        }
        return this;
    }
}
