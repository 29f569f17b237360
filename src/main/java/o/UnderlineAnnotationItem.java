/*
 * Text markup annotation item whose type is always underline; each constructor hands its arguments
 * to the text markup superclass, and the one taking an int and a rect list also applies the rects
 * through setRects.
 */
package o;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.List;

public final class UnderlineAnnotationItem extends TextMarkupAnnotationItem {
    @Override
    @NonNull
    public final AnnotationType getAnnotationType() {
        return AnnotationType.UNDERLINE;
    }

    public UnderlineAnnotationItem(final h propertySink) {
        super(propertySink);
    }

    public UnderlineAnnotationItem(final y8 modifiedDocument,
                                   final NativeAnnotation nativeAnnotation) {
        super(modifiedDocument,nativeAnnotation);
    }

    /**
     * Rects are set only after the superclass has been built from the int alone, so that
     * constructor never receives them.
     */
    public UnderlineAnnotationItem(final int initialPageDisplayed, @NonNull final List<RectF> rectsList) {
        super(initialPageDisplayed);
        setRects(rectsList);
    }
}
