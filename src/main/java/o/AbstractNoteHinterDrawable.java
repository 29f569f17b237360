/*
 * Draws a tinted note icon for an annotation inside a pixel rectangle, drawBounds, which
 * subclasses fill in when the transformation changes, usually from sourcePoint and mappedPoint.
 * The constructor fixes the icon size, alpha and tint once from the theme configuration. refresh
 * posts a task through b.q() that reapplies the current transformation and then hands drawBounds
 * to setBounds. draw paints the icon only while the annotation's read() text is non-empty.
 */
package o;

import android.graphics.ColorFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;

public abstract class AbstractNoteHinterDrawable extends TransformableDrawable {
    public final AnnotationModel annotation;
    public Rect drawBounds;
    public PointF mappedPoint;
    private Drawable drawable;
    public final int halfHeight;
    public final int halfWidth;
    protected final int intrinsicHeight;
    protected final int intrinsicWidth;
    public RectF scratchRect;
    public RectF scratchRectF;
    public PointF sourcePoint;

    public AbstractNoteHinterDrawable(Drawable drawable, AnnotationModel annotation, NoteHinterThemeConfiguration annotationNoteHinterThemeConfiguration) {
        c.a(drawable, "noteIcon");
        c.a(annotation, "annotation");
        c.a(annotationNoteHinterThemeConfiguration, "annotationNoteHinterThemeConfiguration");
        this.drawable = drawable;
        this.annotation = annotation;
        this.scratchRect = new RectF();
        this.drawBounds = new Rect();
        this.scratchRectF = new RectF();
        this.mappedPoint = new PointF();
        this.sourcePoint = new PointF();
        // The icon size comes either from the drawable itself or from the theme's width and
        // height.
        if (annotationNoteHinterThemeConfiguration.useIntrinsicSize) {
            this.intrinsicWidth = drawable.getIntrinsicWidth();
            this.intrinsicHeight = drawable.getIntrinsicHeight();
        } else {
            this.intrinsicWidth = annotationNoteHinterThemeConfiguration.width;
            this.intrinsicHeight = annotationNoteHinterThemeConfiguration.height;
        }
        // Integer division rounds down, so a width of 25 gives a halfWidth of 12.
        this.halfWidth = this.intrinsicWidth / 2;
        this.halfHeight = this.intrinsicHeight / 2;
        int iconColor = annotationNoteHinterThemeConfiguration.iconColor;
        setAlpha(annotationNoteHinterThemeConfiguration.alpha);
        DrawableTinter.tint(drawable, iconColor);
    }

    @Override
    public void updateTransformation(Matrix matrix) {
        super.updateTransformation(matrix);
    }

    @Override
    public void setAlpha(int alpha) {
        this.drawable.setAlpha(alpha);
    }

    /**
     * Color filters are ignored, so the tint applied in the constructor is the only coloring.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void refresh() {
        b.q().a(() -> {
            // The transformation is updated first so that drawBounds is current before it is
            // passed to setBounds.
            AbstractNoteHinterDrawable.this.updateTransformation(getTransformation());
            AbstractNoteHinterDrawable.this.setBounds(AbstractNoteHinterDrawable.this.drawBounds);
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // TextUtils.isEmpty treats null as empty, so an annotation with no text draws nothing.
        if (!TextUtils.isEmpty(this.annotation.read())) {
            this.drawable.setBounds(this.drawBounds);
            this.drawable.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    /**
     * No-op hook that subclasses override to detach listeners.
     */
    public void release() {
    }
}
