package o;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import java.util.function.IntConsumer;

/**
 * Animates an int from a start to an end value on a target and hands every value on.
 */
public final class AnimationBuilder {
    private final ValueAnimator animator = new ValueAnimator();
    private int startValue;
    private int endValue;

    private AnimationBuilder(AnimationTarget target) {
        animator.setTarget(target);
    }

    public static AnimationBuilder from(AnimationTarget target) {
        return new AnimationBuilder(target);
    }

    public AnimationBuilder startValue(int startValue) {
        this.startValue = startValue;
        return this;
    }

    public AnimationBuilder endValue(int endValue) {
        this.endValue = endValue;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    /** Starts the animation; each frame's value goes to the consumer. */
    public void subscribe(IntConsumer consumer) {
        animator.setIntValues(startValue, endValue);
        animator.addUpdateListener(animation -> consumer.accept((Integer) animation.getAnimatedValue()));
        animator.start();
    }
}
