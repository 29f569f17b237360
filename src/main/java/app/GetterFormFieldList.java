/*
 * Form field wrapper that passes its constructor arguments to the base class and narrows the base
 * read() result to a GetterFormElement list.
 */
package app;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public final class GetterFormFieldList extends GetterFormFieldBase {
    GetterFormFieldList(int i, NativeFormField nativeFormField) {
        super(i, nativeFormField);
    }

    @Override
    public final List<? extends GetterFormElement> read() {
        return (List<? extends GetterFormElement>) super.read();
    }
}
