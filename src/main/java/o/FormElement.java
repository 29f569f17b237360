/*
 * Base for form elements that belong to a group and carry a key. Two elements are equal when both
 * key and group are equal, and the hash follows the same two fields. Elements can be chained
 * through next and previous references. The form field name is looked up on the group's native
 * form field with an integer taken from the key's properties.
 */
package o;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.c;

public abstract class FormElement {

    public final FormElementGroup group;
    public final ElementKey key;

    /**
     * These links are public and mutable, and the constructor does not set them, so both stay null
     * until something assigns them.
     */
    public FormElement nextElement;
    public FormElement previousElement;

    FormElement(final FormElementGroup formElementGroup, final ElementKey key) {
        this.group = formElementGroup;
        this.key = key;
    }

    public abstract FormType getFormType();

    /**
     * Gets parent {@link FormElementGroup}.
     */
    public FormElementGroup getGroup() {
        return group;
    }

    /**
     * Gets the form field name for this FormElement.
     *
     * @return FormField name, or an empty string if this element is not part of its group.
     */
    public final String getFormFieldName() {
        FormElementGroup formElementGroup = group;
        c.a(this, "formElement");
        // Membership uses equals, so any element with the same key and group counts. If none is
        // found, the empty string is returned.
        if (formElementGroup.getFormElements().contains(this)) {
            return formElementGroup.formField.getNativeFormField()
                    .getNameForAnnotationWidgetId(key.properties.a(0, Integer.MIN_VALUE).intValue());
        }
        return "";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FormElement)) {
            return false;
        }
        final FormElement other = (FormElement) o;
        return key.equals(other.key) && group.equals(other.group);
    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        result = 31 * result + group.hashCode();
        return result;
    }

}
