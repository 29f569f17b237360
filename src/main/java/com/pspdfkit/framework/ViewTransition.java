package com.pspdfkit.framework;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import androidx.core.view.ViewCompat;

/**
 * Runs one view transition as a completable: the instant types complete at once, and the sliding
 * types complete when the animation's end action fires.
 */
public class ViewTransition implements CompletableOnSubscribe {

    public enum TransitionType {
        /** Entering the screen from nowhere, so put the view at its final place. */
        ENTER_NONE,
        /** Exiting the screen, we want to mark the view as GONE and be done with it. */
        EXIT_NONE,
        /** Entering the screen from right, so put the offset on right hand side and slide into final place from there. */
        ENTER_FROM_RIGHT,
        /** Entering the screen from left, so put the offset on left hand side and slide into final place from there. */
        ENTER_FROM_LEFT,
        /** Exiting the screen by sliding to the left and fading out. */
        EXIT_TO_LEFT,
        /** Exiting the screen by sliding to the right and fading out. */
        EXIT_TO_RIGHT
    }

    private final View view;
    private final TransitionType transition;
    private final long duration;
    private final float translationOffset;
    private final Interpolator interpolator = new DecelerateInterpolator();

    public ViewTransition(View view, TransitionType transition, long duration, float translationOffset) {
        this.view = view;
        this.transition = transition;
        this.duration = duration;
        this.translationOffset = translationOffset;
    }

    /**
     * Hiding happens before completion, so subscribers always see the final visibility.
     */
    private void onAnimationEnd(boolean visible, CompletableEmitter emitter) {
        if (!visible) {
            view.setVisibility(View.GONE);
        }

        emitter.onComplete();
    }

    @Override
    public void subscribe(final CompletableEmitter emitter) throws Exception {
        // The instant types return here, so the switches below only see the four sliding types.
        if (transition == TransitionType.ENTER_NONE) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationX(0.0f);
            view.setAlpha(1.0f);
            emitter.onComplete();
            return;
        }
        if (transition == TransitionType.EXIT_NONE) {
            view.setVisibility(View.GONE);
            emitter.onComplete();
            return;
        }

        float startTranslation;
        float startAlpha;
        // Entering slides start offset and transparent, while exits start from the rest position
        // and full opacity. With an offset of 100, ENTER_FROM_LEFT starts at -100 with alpha 0 and
        // slides to 0 with alpha 1.
        switch (transition) {
            case ENTER_FROM_RIGHT:
                startTranslation = translationOffset;
                startAlpha = 0.0f;
                break;
            case ENTER_FROM_LEFT:
                startTranslation = -translationOffset;
                startAlpha = 0.0f;
                break;
            default:
                startTranslation = 0.0f;
                startAlpha = 1.0f;
                break;
        }

        // The start state is applied before the animation begins, so the view never shows a frame
        // at its old position.
        view.setTranslationX(startTranslation);
        view.setAlpha(startAlpha);

        float finalTranslation;
        float finalAlpha;
        switch (transition) {
            case EXIT_TO_LEFT:
                finalTranslation = -translationOffset;
                finalAlpha = 0.0f;
                break;
            case EXIT_TO_RIGHT:
                finalTranslation = translationOffset;
                finalAlpha = 0.0f;
                break;
            default:
                finalTranslation = 0.0f;
                finalAlpha = 1.0f;
                break;
        }

        // The view is made visible before animating in. Exits stay visible until the end action
        // hides them.
        final boolean show = transition == TransitionType.ENTER_FROM_LEFT || transition == TransitionType.ENTER_FROM_RIGHT;
        if (show) {
            view.setVisibility(View.VISIBLE);
        }

        ViewCompat.animate(view).
                translationX(finalTranslation).
                alpha(finalAlpha).
                setInterpolator(interpolator).
                setDuration(duration).
                withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        onAnimationEnd(show, emitter);
                    }
                });
    }
}
