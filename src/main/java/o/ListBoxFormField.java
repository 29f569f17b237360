/*
 * A list box form field that exposes its value as a ListBoxFormValue and pushes selected indexes
 * to the native form control.
 */
package o;

import com.pspdfkit.framework.c;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBoxFormField extends BaseFormField {
    ListBoxFormField(ListBoxFormValue value, PageWidget widget) {
        super(value, widget);
    }

    @Override
    public FormValue getValue() {
        return this.getFormValue();
    }

    public final void setSelectedIndexes(List<Integer> list) {
        c.a((Object) list, "selectedIndexes");
        // The control is written only when the new list differs from its current indexes. A list
        // that is not an ArrayList is copied into a new ArrayList, the type the control's setter
        // is given.
        if (!list.equals(formField.nativeField.getNativeFormControl().getSelectedIndexes())) {
            if (list instanceof ArrayList) {
                formField.nativeField.getNativeFormControl().setSelectedIndexes((ArrayList) list);
            } else {
                formField.nativeField.getNativeFormControl().setSelectedIndexes(new ArrayList<>(list));
            }
        }
    }

    public ListBoxFormValue getFormValue() {
        return (ListBoxFormValue) super.getValue();
    }
}
