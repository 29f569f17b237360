/*
 * Scales a view as an RxJava Completable source. Each subscription animates the scale from 1 to 0
 * for SCALE_DOWN or from 0 to 1 for SCALE_UP and completes the emitter when the animation ends.
 * SCALE_DOWN also sets visibility 8 at the end.
 */
package com.pspdfkit.framework;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class ScaleAnimation2 implements CompletableOnSubscribe {

    public enum ScaleMode2 {
        SCALE_DOWN,
        SCALE_UP
    }

    private final long duration;

    private final ScaleMode2 mode;

    private final View view;

    private final Interpolator decelerator = new DecelerateInterpolator();

    private final Interpolator accelerator = new AccelerateInterpolator();

    public ScaleAnimation2(View view, ScaleMode2 scaleMode2, long j) {
        this.view = view;
        this.mode = scaleMode2;
        this.duration = j;
    }

    private void finishAnimation(CompletableEmitter emitter) {
        if (this.mode == ScaleMode2.SCALE_DOWN) {
            this.view.setVisibility(8);
        }
        emitter.onComplete();
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        this.view.setVisibility(0);
        float f = 1.0f;
        // f2 is the start scale and f is the target.
        float f2 = this.mode == ScaleMode2.SCALE_DOWN ? 1.0f : 0.0f;
        if (this.mode == ScaleMode2.SCALE_DOWN) {
            f = 0.0f;
        }
        // If the view already sits at the target scale on both axes, nothing is animated and the
        // emitter completes at once, still with the SCALE_DOWN visibility step.
        if (this.view.getScaleX() == f && this.view.getScaleY() == f) {
            if (this.mode == ScaleMode2.SCALE_DOWN) {
                this.view.setVisibility(8);
            }
            emitter.onComplete();
            return;
        }
        // Forcing the start scale makes a partly scaled view jump to the start value instead of
        // animating from where it is.
        this.view.setScaleX(f2);
        this.view.setScaleY(f2);
        // Completion is signalled only from the end action.
        ViewCompat.animate(this.view).scaleX(f).scaleY(f).setDuration(this.duration).setInterpolator(this.mode == ScaleMode2.SCALE_DOWN ? this.decelerator : this.accelerator).withEndAction(() -> finishAnimation(emitter));
    }
}
