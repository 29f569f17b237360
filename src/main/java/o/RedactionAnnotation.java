/*
 * Redaction annotation built on RectsAnnotation that reports type REDACT. Each of its three
 * constructors first runs the superclass constructor, then throws InvalidPSPDFKitLicenseException
 * when b.j().h() returns false. Only the rect-list constructor sets rects afterwards.
 */
package o;

import android.graphics.Color;
import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.List;

public final class RedactionAnnotation extends RectsAnnotation {
    public RedactionAnnotation(int pspdfDocNumber, List<RectF> rectList) {
        super(pspdfDocNumber);
        if (!b.j().h()) {
            throw new InvalidPSPDFKitLicenseException("Creating RedactionAnnotations requires Redaction License.");
        }
        // Rects are stored only after the license check passes, so a failing check leaves them
        // unset.
        setRects(rectList);
    }

    public RedactionAnnotation(h raw) {
        super(raw);
        if (!b.j().h()) {
            throw new InvalidPSPDFKitLicenseException("Creating RedactionAnnotations requires Redaction License.");
        }
    }

    public RedactionAnnotation(y8 document, NativeAnnotation nativeAnnotation) {
        super(document, nativeAnnotation);
        if (!b.j().h()) {
            throw new InvalidPSPDFKitLicenseException("Creating RedactionAnnotations requires Redaction License.");
        }
    }

    @Override
    public final AnnotationType getType() {
        return AnnotationType.REDACT;
    }

    // No-op for redaction annotations.
    @Override
    public final void onBoundingBoxChanged(RectF before, RectF after) {
    }

    /**
     * The stored color is read through the shared properties, falling back to black.
     */
    @Override
    public final int getColor() {
        // Property 11, black when unset.
        return properties.a(11, Color.BLACK).intValue();
    }
}
