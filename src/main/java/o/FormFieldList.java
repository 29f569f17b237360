/*
 * A form field tied to a page index and a native field. It only narrows getEntries to a list of
 * FormFieldEntry by casting the base class result.
 */
package o;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public final class FormFieldList extends FormFieldBase {

    FormFieldList(int pageIndex, NativeFormField nativeFormField) {
        super(pageIndex, nativeFormField);
    }

    /**
     * @see FormFieldBase#getEntries()
     */
    @Override
    public final List<? extends FormFieldEntry> getEntries() {
        return (List<? extends FormFieldEntry>) super.getEntries();
    }
}
