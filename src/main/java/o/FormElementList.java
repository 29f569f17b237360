/*
 * Element list tied to a native form field whose elements are exposed as FormElementItem.
 */
package o;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public abstract class FormElementList extends ElementListBase {


    FormElementList(final int size, final NativeFormField nativeFormField) {
        super(size, nativeFormField);
    }

    @Override
    public List<? extends FormElementItem> getElements() {
        // The cast is unchecked, so element types are not verified at runtime.
        return (List<? extends FormElementItem>) super.getElements();
    }

}
