/*
 * Draws up to three circles centred in the drawable's bounds: a background disc, a filled inner
 * circle and, if its radius is positive, an outer stroke ring. All radii and the stroke width are
 * given in dp and converted to pixels once, in the constructor. The private a() rebuilds the fill,
 * stroke and background paints from the stored color, alpha and enabled flag. It runs after
 * construction, after alpha, bounds or state changes, so draw() only reads the paints.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class lj extends Drawable {
    // Fill paint of the inner circle.
    private final Paint a;
    // Paint of the outer stroke circle.
    private final Paint b;
    // Background paint drawn beneath the fill.
    private final Paint c;
    // Fill color.
    private final int f;
    // Provides a shader for fill colors that are not fully opaque.
    private kj i;

    // Radius of the inner circle.
    private final float d;
    // Radius of the outer stroke circle.
    private final float e;

    // Current alpha.
    private int g = 255;
    // Whether the drawable is in the enabled state.
    private boolean h = true;

    public static lj a(Context context, int strokeColor, float radius, float strokeWidth) {
        // Passes color 0, whose alpha is 0, so the constructor takes the shader branch; the inner
        // radius is 0 dp.
        return new lj(context, strokeColor, 0, 0, radius, strokeWidth);
    }

    public static lj a(Context context, int strokeColor, int color) {
        // Defaults: 8 dp inner radius, 10 dp outer radius, 1 dp stroke.
        return new lj(context, strokeColor, color, 8, 10, 1);
    }

    public static lj a(Context context, int strokeColor, int color, float innerRadius, float radius, float strokeWidth) {
        return new lj(context, strokeColor, color, innerRadius, radius, strokeWidth);
    }

    private lj(Context context, int strokeColor, int color, float innerRadius, float radius, float strokeWidth) {
        this.f = color;
        a = new Paint();
        b = new Paint();
        c = new Paint();
        b.setColor(strokeColor);
        b.setStyle(Paint.Style.STROKE);
        // Converts dp to pixels with the display density, e.g. 1 dp at density 2 gives a 2 px
        // stroke.
        b.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                strokeWidth, context.getResources().getDisplayMetrics()));
        b.setAntiAlias(true);

        c.setStyle(Paint.Style.FILL);
        c.setAntiAlias(true);
        c.setColor(0xffffffff);

        this.d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                innerRadius, context.getResources().getDisplayMetrics());

        this.e = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                radius, context.getResources().getDisplayMetrics());

        // Any fill color below full alpha, including the 0 from the first factory, keeps a helper
        // whose result a() uses as the fill shader; opaque colors use a plain fill.
        if (Color.alpha(color) != 255) {
            this.i = new kj(context);
        }

        // Must run after the helper is set, because a() chooses between color and shader by
        // checking it for null.
        a();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        // The centre comes from the bounds' width and height only, so the bounds' left and top
        // offsets are not added.
        float centerX = (float) width / 2f;
        float centerY = (float) height / 2f;
        // Drawn first and one pixel smaller than the fill, so the fill covers it; a translucent
        // fill lets its white or grey show through.
        canvas.drawCircle(centerX, centerY, d - 1f, c);
        canvas.drawCircle(centerX, centerY, d, a);
        // A zero or negative outer radius skips the ring.
        if (e > 0) {
            canvas.drawCircle(centerX, centerY, e, b);
        }
    }

    @Override
    public int getAlpha() {
        return g;
    }

    @Override
    public void setAlpha(int alpha) {
        this.g = alpha;
        // Alpha is applied to the fill and stroke paints only; the background keeps its opaque
        // color.
        a();
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        a.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the fill color.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The shader is built from the bounds width, so it is recreated whenever the bounds
        // change.
        a();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The drawable counts as enabled only if the state set contains state_enabled; an empty
        // set means disabled.
        boolean enabled = false;
        for (int stateAttr : state) {
            if (stateAttr == android.R.attr.state_enabled) {
                enabled = true;
                break;
            }
        }
        // Returns true only when the enabled flag flips, yet a() runs on every call.
        boolean changed = enabled != this.h;
        this.h = enabled;
        a();
        return changed;
    }

    // Updates the paints from the current color, alpha and enabled state.
    private void a() {
        // Reset first, so a shader from an earlier call is dropped before the color or a new
        // shader is set.
        a.reset();
        a.setStyle(Paint.Style.FILL);
        a.setAntiAlias(true);
        if (i == null) {
            a.setColor(f);
        } else {
            // Before bounds are set, the width passed here is 0.
            a.setShader(i.a(getBounds().width(), f));
        }
        // Alpha is set after the color because setColor overwrites the alpha, e.g. color
        // 0xff00ff00 with g = 128 gives alpha 128.
        a.setAlpha(g);
        b.setAlpha(g);
        // The background is white when enabled and grey (0xff888888) when disabled.
        c.setColor(h ? 0xffffffff : 0xff888888);
    }
}
