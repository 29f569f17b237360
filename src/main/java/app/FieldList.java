/*
 * Form field list whose getFormElements narrows the base list to FormFieldItem by an unchecked
 * cast; the constructor passes both arguments straight to FieldListBase.
 */
package app;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public final class FieldList extends FieldListBase
{
    FieldList(final int n, final NativeFormField nativeFormField) {
        super(n, nativeFormField);
    }
    
    @Override
    public final List<? extends FormFieldItem> getFormElements() {
        return (List<? extends FormFieldItem>)super.getFormElements();
    }
}
