/*
 * Form field wrapper that passes its constructor arguments to the base class and narrows the base
 * read() result to a SetterFormElement list.
 */
package app;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public final class SetterFormFieldList extends SetterFormFieldBase {
    SetterFormFieldList(int i, NativeFormField nativeFormField) {
        super(i, nativeFormField);
    }

    @Override
    public final List<? extends SetterFormElement> read() {
        return (List<? extends SetterFormElement>) super.read();
    }
}
