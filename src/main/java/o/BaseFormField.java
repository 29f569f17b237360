/*
 * Abstract form-field layer whose constructor only forwards the index and native field to its
 * superclass.
 */
package o;

import com.pspdfkit.framework.jni.NativeFormField;

public abstract class BaseFormField extends AbstractFormField {

    BaseFormField(int index, NativeFormField nativeFormField) {
        super(index, nativeFormField);
    }
}
