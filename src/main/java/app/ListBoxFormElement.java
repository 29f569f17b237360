/*
 * Choice form element for list boxes: it reports FormType.LISTBOX and returns its base field cast
 * to ListBoxField.
 */
package app;

import com.pspdfkit.forms.FormType;

public final class ListBoxFormElement extends ChoiceElement {
    ListBoxFormElement(ListBoxField field, FormWidget widget) {
        super(field, widget);
    }

    @Override
    public final FormType getType() {
        return FormType.LISTBOX;
    }

    @Override
    public final ChoiceField getFormField() {
        return (ListBoxField) super.getBaseField();
    }
}
