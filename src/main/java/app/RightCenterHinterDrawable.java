/*
 * Fixes the alignment to RIGHT and CENTER and passes the drawable, annotation and configuration
 * unchanged to AlignedAnnotationHinterDrawable.
 */
package app;

import android.graphics.drawable.Drawable;

import com.pspdfkit.ui.note.AlignedAnnotationHinterDrawable;

public final class RightCenterHinterDrawable extends AlignedAnnotationHinterDrawable {
    public RightCenterHinterDrawable(Drawable drawable, HintedAnnotation annotation, HinterConfiguration configuration) {
        super(drawable, annotation, configuration, HorizontalAlignment.RIGHT, VerticalAlignment.CENTER);
    }
}
