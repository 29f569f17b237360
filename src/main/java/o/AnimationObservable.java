/*
 * Wraps an integer animation between two values on a target as an RxJava Observable source: each
 * subscription builds and runs a fresh animation and emits its intermediate values.
 */
package o;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class AnimationObservable implements ObservableOnSubscribe<Integer> {
    private AnimationTarget target;
    private int startValue;
    private int endValue;
    private long duration;
    private Interpolator interpolator = new LinearInterpolator();

    public AnimationObservable(AnimationTarget target, int startValue,
                               int endValue,
                               Interpolator interpolator) {
        this.target = target;
        this.startValue = startValue;
        this.endValue = endValue;
        // Every instance animates over the same fixed duration of 150; the constructor takes no
        // duration argument.
        this.duration = 150;
        this.interpolator = interpolator;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        // Each value the builder produces is pushed straight to the subscriber through onNext.
        AnimationBuilder.from(target).startValue(startValue).endValue(endValue).duration(duration).interpolator(interpolator).subscribe(emitter::onNext);
    }
}
