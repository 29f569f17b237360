/*
 * Wraps exactly one of an annotation or a form widget, chosen by the constructor, and leaves the
 * other field null. Each constructor passes its argument and field name to c.a before storing it.
 * Equality and hashing cover both fields, so two holders match only when they wrap equal objects
 * of the same kind.
 */
package o;

import com.pspdfkit.framework.c;

import java.util.Objects;

public final class AnnotationFormHolder {
    public final AnnotationModel annotation;
    public final FormWidget formElement;

    public AnnotationFormHolder(FormWidget formElement) {
        c.a(formElement, "formElement");
        this.formElement = formElement;
        this.annotation = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnnotationFormHolder)) {
            return false;
        }
        AnnotationFormHolder annotationFormHolder = (AnnotationFormHolder) obj;
        // Objects.equals handles the null field: two nulls count as equal, and null against a
        // value does not.
        return Objects.equals(this.annotation, annotationFormHolder.annotation) && Objects.equals(this.formElement, annotationFormHolder.formElement);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.annotation, this.formElement);
    }

    public AnnotationFormHolder(AnnotationModel annotation) {
        c.a(annotation, "annotation");
        this.annotation = annotation;
        this.formElement = null;
    }
}
