package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.LineEndType;

import common.BorderPreset;
import common.Pair;

/**
 * This drawable draws a line with the given line ends.
 */
public class m2 extends Drawable {
    private final Context a;
    // Line color.
    private final int c;
    // Line stroke width.
    private final float d;
    // Border style and effect of the line.
    private final BorderPreset e;
    private final LineEndType f;
    private final LineEndType g;
    // Paint used for the line.
    private Paint l;
    // Painter for the line and its ends.
    private final e4 h;
    // Rounded background shown while selected.
    private final Path j;

    /**
     * The shared matrix is never modified here, so the painter always draws with the identity
     * transform.
     */
    private static final Matrix n = new Matrix();

    // Horizontal inset of the line.
    private final int b;
    // Margin of the selection background.
    private final int k;

    // Paint of the selection background.
    private final Paint i;
    // Whether the drawable is in the selected state.
    private boolean m;

    public m2(Context context, int color, float strokeWidth, BorderPreset annotationStyle,
                 LineEndType startLineEnd, LineEndType endLineEnd) {
        this.a = context;
        this.c = color;
        this.d = strokeWidth;
        this.e = annotationStyle;
        this.f = startLineEnd;
        this.g = endLineEnd;

        l = z3.h();
        h = new e4();
        h.a(color);
        h.b(strokeWidth);
        h.a(new Pair<>(startLineEnd, endLineEnd));
        h.a(annotationStyle);
        // The painter gets a fixed 1 dp value alongside the stroke width.
        h.c(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics()));
        j = new Path();
        b = uf.a(context, 8);
        k = uf.a(context, 2);

        i = new Paint();
        i.setAntiAlias(true);
        i.setColor(color);
        i.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // The selection background is drawn first so the line sits on top, and both the painter
        // and the paint switch to the selection color.
        if (m) {
            int selectColor = uf.c(a, c);
            h.a(selectColor);
            l.setColor(selectColor);
            canvas.drawPath(j, i);
        } else {
            l.setColor(c);
            h.a(c);
        }

        if (e.borderStyle == BorderStyle.NONE) {
            // Without a border style a crossed circle is drawn.
            l.setStrokeWidth(d * 2);
            float x = getBounds().width() / 2;
            float y = getBounds().height() / 2;
            // The radius is half the width minus k·8, using integer division. For example, width
            // 100 and k = 4 give 50 - 32 = 18.
            final float diameter = (float)(getBounds().width() / 2 - (k << 3));
            canvas.drawCircle(x, y, diameter, l);
            // r·sin 45° places the diagonal's ends on the circle. For example, r = 18 gives about
            // 12.73.
            final float glof = (float)(diameter * Math.sin(Math.PI / 4));
            canvas.drawLine(x - glof, y - glof, x + glof, y + glof, l);
        } else {
            h.a(canvas, l, null, n, 1.0f);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha changes are not supported.
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Color changes are not supported.
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public Drawable mutate() {
        // The copy is built from the constructor arguments only, so bounds, paths and selection
        // state are not carried over.
        return new m2(a, c, d, e, f, g);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Empty bounds are ignored and the previous line and background are kept.
        if (bounds.width() <= 0 || bounds.height() <= 0) return;
        float y = bounds.height() / 2f;
        if (e.borderEffect == BorderEffect.CLOUDY) {
            // Offset the line for cloudy borders.
            y += h.j() * 4.25f;
        }

        // The line runs across the vertical center, inset by b at both ends.
        h.a(b, y, bounds.width() - b, y);

        j.reset();
        j.addRoundRect(new RectF(k, k, bounds.width() - k,
                bounds.height() - k), 4, 4, Path.Direction.CW);
        // EVEN_ODD only matters if more contours are added to the path; with a single round rect
        // it fills the same area.
        j.setFillType(Path.FillType.EVEN_ODD);
        invalidateSelf();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean selected = false;
        for (int stateAttr : state) {
            if (stateAttr == android.R.attr.state_selected) {
                selected = true;
                break;
            }
        }
        boolean changed = selected != this.m;
        this.m = selected;
        // Only the flag is stored here; no redraw is requested from inside this method.
        return changed;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
