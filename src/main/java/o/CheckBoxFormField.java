/*
 * A button field built from a checkbox value; it overrides only getType, which reports
 * FormType.CHECKBOX, and inherits the selection methods.
 */
package o;

import com.pspdfkit.forms.FormType;

public class CheckBoxFormField extends ButtonFormField {
    CheckBoxFormField(CheckBoxFormValue value, PageWidget widget) {
        super(value, widget);
    }

    @Override
    public final FormType getType() {
        return FormType.CHECKBOX;
    }
}
