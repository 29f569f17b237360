/*
 * A form field whose elements are typed as choice elements by narrowing the superclass list with
 * an unchecked cast.
 */
package o;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public final class ChoiceFormField extends FormField {
    ChoiceFormField(int n, NativeFormField nativeFormField) {
        super(n, nativeFormField);
    }

    @Override
    public final List<? extends ChoiceElement> getElements() {
        return (List<? extends ChoiceElement>)super.getElements();
    }
}
