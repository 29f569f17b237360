/*
 * Form element built from field and widget info that always reports its type as RADIOBUTTON.
 */
package app;

import com.pspdfkit.forms.FormType;

public class RadioButtonElement extends BaseFormElement {
	RadioButtonElement(FormFieldInfo objectEntity, FormWidgetInfo page) {
		super(objectEntity, page);
	}

	@Override
	public final FormType getType() {
		return FormType.RADIOBUTTON;
	}
}
