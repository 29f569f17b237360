/*
 * Rebuilds a ProgressBar's styled drawables so that bitmap images tile. applyStyle reads the
 * indeterminate and progress drawables, sends the first through unwrapAnimation and the second
 * through tileify, then installs the results. tileify recurses through wrappers and layer lists
 * and replaces each bitmap with a rounded shape painted by a repeating shader. The first bitmap it
 * meets is kept for getTileBitmap.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

class ProgressBarDrawableHelper {

    /**
     * Order matters: getDrawable(0) and getDrawable(1) in applyStyle index into this array.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable,
    };

    private final ProgressBar progressBar;
    private Bitmap tileBitmap;

    ProgressBarDrawableHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    void applyStyle(AttributeSet attrs, int defStyleAttr) {
        Context context = progressBar.getContext();
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                ATTRS,
                defStyleAttr,
                /*defStyleRes*/ 0);
        TintSupport.TintAttributes typedArray = new TintSupport.TintAttributes(context, a);

        Drawable indeterminateDrawable = typedArray.getDrawable(0);
        if (indeterminateDrawable != null) {
            progressBar.setIndeterminateDrawable(unwrapAnimation(indeterminateDrawable));
        }

        Drawable progressDrawable = typedArray.getDrawable(1);
        if (progressDrawable != null) {
            // The top level is not clipped; tileify turns clipping on only for the progress and
            // secondary-progress layers inside a layer list.
            progressBar.setProgressDrawable(tileify(progressDrawable, false));
        }

        // Released only after both drawables have been read.
        typedArray.wrapped.recycle();
    }

    private Drawable tileify(Drawable drawable, boolean clip) {
        if (drawable instanceof DrawableWrapper) {
            final DrawableWrapper background = (DrawableWrapper) drawable;
            final Drawable inner = background.getWrappedDrawable();
            if (inner != null) {
                // A wrapper is updated in place and returned as it is; only its inner drawable is
                // replaced.
                background.setWrappedDrawable(tileify(inner, clip));
            }
        } else if (drawable instanceof LayerDrawable) {
            final LayerDrawable background = (LayerDrawable) drawable;
            final int n = background.getNumberOfLayers();
            final Drawable[] outDrawables = new Drawable[n];

            for (int i = 0; i < n; i++) {
                final int id = background.getId(i);
                // Only the progress and secondary-progress layers are clipped, so their visible
                // width follows the bar's level while other layers stay whole.
                outDrawables[i] = tileify(background.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }

            final LayerDrawable newBg = new LayerDrawable(outDrawables);

            for (int i = 0; i < n; i++) {
                // Ids are copied so the ProgressBar can still find the progress layers by id in
                // the rebuilt list.
                newBg.setId(i, background.getId(i));
            }

            return newBg;
        } else if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmap = (BitmapDrawable) drawable;
            final Bitmap tileBitmap = bitmap.getBitmap();
            // Keeps only the first bitmap seen across all calls.
            if (this.tileBitmap == null) {
                this.tileBitmap = tileBitmap;
            }

            final ShapeDrawable shapeDrawable = new ShapeDrawable(createRoundRectShape());
            // Repeats the bitmap along x and extends its edge pixels along y, so it tiles
            // horizontally across the bar.
            final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // Carries over the original bitmap's color filter.
            shapeDrawable.getPaint().setColorFilter(bitmap.getPaint().getColorFilter());

            // A ClipDrawable shows from the left a width proportional to its level, from 0 to
            // 10000.
            return (clip) ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shapeDrawable;
        }

        // Any other drawable type is returned unchanged.
        return drawable;
    }

    private Drawable unwrapAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            int frameCount = animationDrawable.getNumberOfFrames();
            AnimationDrawable newAnimationDrawable = new AnimationDrawable();
            newAnimationDrawable.setOneShot(animationDrawable.isOneShot());
            for (int i = 0; i < frameCount; i++) {
                Drawable frame = tileify(animationDrawable.getFrame(i), true);
                // 10000 is the maximum level, so each clipped frame, and the animation itself,
                // show at full width.
                frame.setLevel(10000);
                newAnimationDrawable.addFrame(frame, animationDrawable.getDuration(i));
            }
            newAnimationDrawable.setLevel(10000);
            drawable = newAnimationDrawable;
        }

        return drawable;
    }

    private Shape createRoundRectShape() {
        final float roundness = 5;
        // Eight radii, an x and y pair for each of the four corners, all 5.
        final float[] roundedCorners = new float[]{roundness, roundness, roundness, roundness,
                roundness, roundness, roundness, roundness};
        return new RoundRectShape(roundedCorners, null, null);
    }

    Bitmap getTileBitmap() {
        return tileBitmap;
    }
}
