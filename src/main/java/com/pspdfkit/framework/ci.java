/*
 * Helpers for drawing and placing annotations. A BlendMode can be turned into a Paint transfer
 * mode or into an int chosen by its ordinal, and MULTIPLY and SCREEN can be swapped. An overlay's
 * layout parameters are filled from its annotations' bounds, reusing the view's existing
 * OverlayLayoutParams when present; a(ai) applies the result with noZoom false.
 */
package com.pspdfkit.framework;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.BlendMode;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import o.recomputeScrollPosition;

public class ci {
    /**
     * Annotation types that may be shown without zoom; for a single annotation of any other type,
     * no-zoom is always off and the position is TOP_LEFT.
     */
    private static final EnumSet<AnnotationType> a = EnumSet.of(AnnotationType.NOTE, AnnotationType.FILE, AnnotationType.SOUND, AnnotationType.STAMP);

    /**
     * Reuses the given paint after reset, which drops any earlier settings, or creates a new one
     * when it is null; NORMAL leaves the transfer mode unset.
     */
    public static Paint a(Paint paint, BlendMode blendMode) {
        PorterDuff.Mode mode;
        if (paint == null) {
            paint = new Paint();
        } else {
            paint.reset();
        }
        if (blendMode != BlendMode.NORMAL) {
            // The mapping goes by ordinal position: 1 gives MULTIPLY, 2 SCREEN, 3 OVERLAY, 4
            // DARKEN, 5 LIGHTEN and any other ordinal SRC, so reordering the enum changes the
            // result.
            int ordinal = blendMode.ordinal();
            if (ordinal == 1) {
                mode = PorterDuff.Mode.MULTIPLY;
            } else if (ordinal == 2) {
                mode = PorterDuff.Mode.SCREEN;
            } else if (ordinal == 3) {
                mode = PorterDuff.Mode.OVERLAY;
            } else if (ordinal == 4) {
                mode = PorterDuff.Mode.DARKEN;
            } else if (ordinal != 5) {
                mode = PorterDuff.Mode.SRC;
            } else {
                mode = PorterDuff.Mode.LIGHTEN;
            }
            paint.setXfermode(new PorterDuffXfermode(mode));
        }
        return paint;
    }

    public static int a(BlendMode blendMode) {
        int ordinal = blendMode.ordinal();
        // Ordinal 1 gives -1, ordinal 2 gives -16777216 and every other ordinal gives 0; 1 and 2
        // are the positions the paint mapping turns into MULTIPLY and SCREEN.
        return ordinal != 1 ? ordinal != 2 ? 0 : -16777216 : -1;
    }

    public static BlendMode b(BlendMode blendMode) {
        // Swaps MULTIPLY and SCREEN and returns other modes unchanged, so applying it twice
        // returns the input.
        if (blendMode == BlendMode.MULTIPLY) {
            return BlendMode.SCREEN;
        }
        return blendMode == BlendMode.SCREEN ? BlendMode.MULTIPLY : blendMode;
    }

    public static OverlayLayoutParams a(ai annotationOverlay, boolean noZoom) {
        OverlayLayoutParams overlayLayoutParams;
        List annotations;
        // Existing params are modified in place, so the view's current object changes even before
        // setLayoutParams is called.
        if (annotationOverlay.a().getLayoutParams() instanceof OverlayLayoutParams) {
            overlayLayoutParams = (OverlayLayoutParams) annotationOverlay.a().getLayoutParams();
        } else {
            overlayLayoutParams = new OverlayLayoutParams();
        }
        RectF rectF = null;
        if (annotationOverlay instanceof bi) {
            // For group overlays, the bounds of all annotations are collected and combined by c.b.
            // An empty group gives an empty RectF, and the no-zoom and position fields keep their
            // earlier values.
            annotations = ((bi) annotationOverlay).getAnnotations();
            if (!annotations.isEmpty()) {
                ArrayList arrayList = new ArrayList(annotations.size());
                Iterator it = annotations.iterator();
                while (it.hasNext()) {
                    arrayList.add(((recomputeScrollPosition) it.next()).read((RectF) null));
                }
                rectF = c.b(arrayList);
            } else {
                rectF = new RectF();
            }
        } else {
            recomputeScrollPosition annotation = annotationOverlay.getAnnotation();
            if (annotation != null) {
                rectF = annotation.read((RectF) null);
                // No-zoom is on only for a NOTE, FILE, SOUND or STAMP annotation whose noZoom
                // argument is true or which has the NOZOOM flag. A STAMP with noZoom false and no
                // flag gets false and TOP_LEFT; a NOTE with noZoom true gets true and CENTER.
                if (!a.contains(annotation.AudioAttributesImplBaseParcelizer()) || (!noZoom && !annotation.RemoteActionCompatParcelizer(AnnotationFlags.NOZOOM))) {
                    noZoom = false;
                } else {
                    noZoom = true;
                }
                overlayLayoutParams.IconCompatParcelizer = noZoom;
                overlayLayoutParams.read = noZoom ? OverlayLayoutParams.LayoutPosition.CENTER : OverlayLayoutParams.LayoutPosition.TOP_LEFT;
            }
        }
        // With no annotation the rect stays null, and the params keep their previous bounds.
        if (rectF != null) {
            overlayLayoutParams.AudioAttributesCompatParcelizer.set(rectF);
        }
        return overlayLayoutParams;
    }

    public static void a(ai annotationOverlay) {
        // Passes noZoom false, so only the annotation's NOZOOM flag can turn no-zoom on.
        annotationOverlay.a().setLayoutParams(a(annotationOverlay, false));
    }
}
