/*
 * Places the note icon at the first point of an ink, polyline or polygon annotation. refresh picks
 * that point into sourcePoint, and the parent's refresh then reapplies the transformation.
 * updateTransformation passes sourcePoint, mappedPoint and the transformation to pg.a, then builds
 * drawBounds from mappedPoint. The drawable registers as a property listener when constructed and
 * must be released to unregister.
 */
package o;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.rf;

import java.util.ArrayList;
import java.util.List;

public final class NoteMultilineAnnotationHinterDrawable extends AbstractNoteHinterDrawable implements rf {
    public NoteMultilineAnnotationHinterDrawable(Drawable drawable, AnnotationModel annotation, NoteHinterThemeConfiguration annotationNoteHinterThemeConfiguration) {
        super(drawable, annotation, annotationNoteHinterThemeConfiguration);
        annotation.propertyManager.addOnAnnotationPropertyChangeListener(this);
        // Refreshing here positions drawBounds before the first property change arrives.
        refresh();
    }

    @Override
    public final void updateTransformation(Matrix matrix) {
        super.updateTransformation(matrix);
        pg.a(this.sourcePoint, this.mappedPoint, getTransformation());
        // The box is centered horizontally on mappedPoint and starts halfHeight below it. For
        // mappedPoint (100, 200) and a 24x24 icon, the bounds are left 88, top 212, right 112 and
        // bottom 236. The (int) cast truncates the float values.
        this.drawBounds.left = (int) (this.mappedPoint.x - ((float) this.halfWidth));
        this.drawBounds.top = (int) (this.mappedPoint.y + ((float) this.halfHeight));
        this.drawBounds.right = this.drawBounds.left + this.intrinsicWidth;
        this.drawBounds.bottom = this.drawBounds.top + this.intrinsicHeight;
    }

    @Override
    public final void onAnnotationPropertyChange(AnnotationModel annotation, int i, Object obj, Object obj2) {
        // Property codes 100 and 103 both move the icon; 100 is also the key that refresh reads
        // ink lines from.
        if (i == 100) {
            refresh();
        } else if (i == 103) {
            refresh();
        }
    }

    @Override
    public final void release() {
        super.release();
        // Unregistering stops the annotation from calling back into a released drawable.
        this.annotation.propertyManager.removeOnAnnotationPropertyChangeListener(this);
    }

    @Override
    public final void refresh() {
        if (this.annotation.getType() == AnnotationType.INK) {
            // Ink lines are a list of point lists, and a missing value is treated as empty.
            List lines = ((InkAnnotationModel) this.annotation).properties.a(100, List.class);
            if (lines == null) {
                lines = new ArrayList();
            }
            List firstLine = lines.size() > 0 ? (List) lines.get(0) : new ArrayList();
            // With no points, sourcePoint keeps its previous value, which starts as (0, 0).
            if (!firstLine.isEmpty()) {
                this.sourcePoint = (PointF) firstLine.get(0);
            }
        } else if (this.annotation.getType() == AnnotationType.POLYLINE) {
            List polylinePoints = ((PolylineAnnotationModel) this.annotation).getPoints();
            if (!polylinePoints.isEmpty()) {
                this.sourcePoint = (PointF) polylinePoints.get(0);
            }
        } else if (this.annotation.getType() == AnnotationType.POLYGON) {
            List polygonPoints = ((PolygonAnnotationModel) this.annotation).getPoints();
            if (!polygonPoints.isEmpty()) {
                this.sourcePoint = (PointF) polygonPoints.get(0);
            }
        } else {
            // Any other type fails here, and because the constructor calls refresh, construction
            // fails too.
            throw new AssertionError("NoteMultilineAnnotationHinterDrawable class supports only ink, polyline and polygon annotations.");
        }
        // The parent's refresh is posted only after sourcePoint has been chosen.
        super.refresh();
    }
}
