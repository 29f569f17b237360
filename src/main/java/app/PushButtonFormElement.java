/*
 * Button form element that reports FormType.PUSHBUTTON; getType is final, so subclasses cannot
 * change it.
 */
package app;

import com.pspdfkit.forms.FormType;

public class PushButtonFormElement extends ButtonElement {
    PushButtonFormElement(PushButtonField field, FormWidget widget) {
        super(field, widget);
    }

    @Override
    public final FormType getType() {
        return FormType.PUSHBUTTON;
    }
}
