/*
 * Base for form fields with options, which builds the option list on first request from the native
 * form control and caches it.
 */
package o;

import com.pspdfkit.framework.jni.NativeFormField;
import com.pspdfkit.framework.jni.NativeFormOption;

import java.util.ArrayList;
import java.util.List;

public abstract class OptionsFieldBase extends FormField {
    private List<FormOption> optionList;

    OptionsFieldBase(int i, NativeFormField nativeFormField) {
        super(i, nativeFormField);
    }

    public final List<FormOption> getOptions() {
        List<FormOption> list;
        // Locking on this keeps concurrent first calls from building the list twice, so every call
        // gets the same list object.
        synchronized (this) {
            if (this.optionList == null) {
                ArrayList<NativeFormOption> arrayList = NativeFormControlProvider.getNativeFormControl().getOptions();
                // Sizing the list to the native count avoids regrowth while each native option is
                // wrapped in turn.
                this.optionList = new ArrayList<>(arrayList.size());
                for (NativeFormOption nativeFormOption : arrayList) {
                    this.optionList.add(new FormOption(nativeFormOption));
                }
            }
            list = this.optionList;
        }
        return list;
    }
}
