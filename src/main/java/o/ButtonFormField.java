/*
 * A button-style form field whose select, deselect and selection query each forward to the native
 * form control, passing an integer read from the widget's properties.
 */
package o;

public abstract class ButtonFormField extends BaseFormField {
    ButtonFormField(ButtonFormValue value, PageWidget widget) {
        super(value, widget);
    }

    ButtonFormField(RadioFormValue value, PageWidget widget) {
        this((ButtonFormValue) value, widget);
    }

    public final boolean deselect() {
        // The widget's properties are read with 0 and Integer.MIN_VALUE as arguments, the same
        // lookup that isSelected and select use.
        return formField.nativeField.getNativeFormControl().deselectButton(widget.properties.a(0, Integer.MIN_VALUE).intValue());
    }

    public final boolean isSelected() {
        return formField.nativeField.getNativeFormControl().isButtonSelected(widget.properties.a(0, Integer.MIN_VALUE).intValue());
    }

    public final boolean select() {
        return formField.nativeField.getNativeFormControl().selectButton(widget.properties.a(0, Integer.MIN_VALUE).intValue());
    }
}
