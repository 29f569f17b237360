/*
 * Wraps a native annotation as a widget annotation, attaches a resource built from the default
 * file path only when a path is given, and maps the integer value to property key 13.
 */
package o;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.p3;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.y8;

public class WidgetAnnotation extends AnnotationWrapper {
    public WidgetAnnotation(y8 document, String defaultFilePath, NativeAnnotation template) {
        super(document, template);

        if (defaultFilePath != null) {
            annotationInternal.setAnnotationResource(new p3(this, defaultFilePath));
        }
    }

    @Override
    public final AnnotationType getAnnotationType() {
        return AnnotationType.WIDGET;
    }

    @Override
    public final int getIntValue() {
        // Reads the same key 13 that setIntValue writes, where the stored value has first gone
        // through uf.d.
        return properties.a(13, 0).intValue();
    }

    @Override
    public final void setIntValue(int color) {
        properties.a(13, Integer.valueOf(uf.d(color)));
    }
}
