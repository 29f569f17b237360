/*
 * Ink annotation whose point lines are kept in property 100 and stroke width in property 101.
 * While it has an owner and a native annotation, the exact width is also mirrored into native
 * additional data under a string key, and that copy wins over the property when rescaling.
 * transformContent maps every point from the old bounds to the new ones after padding both by half
 * the stroke, then stores the new lines and a width of at least 1.
 */
package o;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.y8;

import java.util.ArrayList;
import java.util.List;

public class InkAnnotationWrapper extends AnnotationBase {
    @Override // o.AnnotationBase
    public final AnnotationType getType() {
        return AnnotationType.INK;
    }

    public InkAnnotationWrapper(int i) {
        super(i);
    }

    public InkAnnotationWrapper(y8 manager, NativeAnnotation nativeAnnotation) {
        super(manager, nativeAnnotation);
    }

    public InkAnnotationWrapper(h properties) {
        super(properties);
    }

    public final void setLineWidth(float f) {
        boolean attached;
        if (this.owner != null && this.nativeAccess.getNativeAnnotation() != null) {
            attached = true;
        } else {
            attached = false;
        }
        // The native copy is written only while attached, but the property is updated in every
        // case.
        if (attached) {
            this.nativeAccess.setAdditionalData("InkAnnotation.ActualLineWidth", String.valueOf(f), false);
        }
        this.properties.a(101, Float.valueOf(f));
    }

    @Override // o.AnnotationBase
    public final void transformContent(RectF newBounds, RectF oldBounds) {
        List<List<PointF>> lines;
        List<List<PointF>> storedLines = this.properties.a(100, List.class);
        if (storedLines == null) {
            lines = new ArrayList();
        } else {
            lines = storedLines;
        }
        if (lines.isEmpty()) {
            return;
        }
        ArrayList transformedLines = new ArrayList(lines.size());
        // Horizontal ratio of the bounds; e.g. old width 100 and new width 200 give 2.
        float width = newBounds.width() / oldBounds.width();
        if (!pg.a(width)) {
            // A ratio failing the check leaves strokes at their current width.
            width = 1.0f;
        }
        ha currentOwner = this.owner;
        boolean insetBounds = true;
        boolean attached = currentOwner != null && this.nativeAccess.getNativeAnnotation() != null;
        float lineWidth = 0.0f;
        // An unparsable native value falls back to the property, which defaults to 0.
        if (attached && this.nativeAccess.getAdditionalData("InkAnnotation.ActualLineWidth") != null) {
            try {
                lineWidth = Float.parseFloat(this.nativeAccess.getAdditionalData("InkAnnotation.ActualLineWidth"));
            } catch (NumberFormatException ignored) {
                lineWidth = this.properties.a(101, Float.valueOf(0.0f)).floatValue();
            }
        } else {
            lineWidth = this.properties.a(101, Float.valueOf(0.0f)).floatValue();
        }
        // Strokes are centred on their points, so half the width pads the bounds, scaled by the
        // horizontal ratio.
        float halfWidth = lineWidth / 2.0f;
        float scaledHalfWidth = halfWidth * width;
        // A single line made of one point has no extent, so the bounds are not inset.
        if (lines.size() <= 1 && lines.get(0).size() == 1) {
            insetBounds = false;
        }
        // Shrinks the rects horizontally and grows them vertically by the half width before
        // building the matrix; e.g. half width 2 turns a 100x50 rect into 96x54.
        if (insetBounds) {
            newBounds.inset(scaledHalfWidth, -scaledHalfWidth);
            oldBounds.inset(halfWidth, -halfWidth);
        }
        Matrix matrix = pg.a(newBounds, oldBounds);
        // The insets are undone because the caller's rectangles are changed in place.
        if (insetBounds) {
            newBounds.inset(-scaledHalfWidth, scaledHalfWidth);
            oldBounds.inset(-halfWidth, halfWidth);
        }
        // Points are copied, so the lists held before the call are replaced rather than edited.
        for (List<PointF> line : lines) {
            ArrayList transformedLine = new ArrayList(line.size());
            for (PointF point : line) {
                PointF transformedPoint = new PointF(point.x, point.y);
                pg.a(transformedPoint, matrix);
                transformedLine.add(transformedPoint);
            }
            transformedLines.add(transformedLine);
        }
        c.a(transformedLines, "lines");
        this.properties.a(100, transformedLines);
        // The property is clamped to 1 but native data keeps the raw width; e.g. width 2 at ratio
        // 0.25 stores 1 while recording 0.5, overwriting the value setLineWidth just wrote.
        float newLineWidth = 2.0f * scaledHalfWidth;
        setLineWidth(Math.max(newLineWidth, 1.0f));
        if (this.owner != null && this.nativeAccess.getNativeAnnotation() != null) {
            this.nativeAccess.setAdditionalData("InkAnnotation.ActualLineWidth", String.valueOf(newLineWidth), false);
        }
    }

    @Override // o.AnnotationBase
    public final boolean hasContent() {
        List<List<PointF>> lines;
        List<List<PointF>> storedLines = this.properties.a(100, List.class);
        if (storedLines == null) {
            lines = new ArrayList();
        } else {
            lines = storedLines;
        }
        // Content needs two or more lines, or one line with at least two points; a lone point
        // doesn't count.
        return lines != null && lines.size() > 0 && (lines.size() > 1 || lines.get(0).size() > 1);
    }

    @Override // o.AnnotationBase
    final AnnotationBase createCopy() {
        InkAnnotationWrapper inkAnnotationWrapper = new InkAnnotationWrapper(new h(this.properties));
        // The copy is built from a property map made from this one, and its native access is
        // prepared before it is returned.
        inkAnnotationWrapper.nativeAccess.prepareForCopy();
        return inkAnnotationWrapper;
    }
}
