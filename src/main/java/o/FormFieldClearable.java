/*
 * Lets a form field report whether it can be cleared, and clear it.
 */
package o;

public interface FormFieldClearable {
    boolean canClearFormField();

    boolean clearFormField();
}
