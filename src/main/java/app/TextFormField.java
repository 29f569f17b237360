/*
 * Text form field whose four flag queries read the native text flags of its TextFieldData afresh
 * on every call rather than caching them. Spell check and scrolling count as enabled when the
 * matching DO_NOT flag is absent, while multi-line and password are true only when their own flag
 * is present. getTextFieldData returns the same data object cast from the base class.
 */
package app;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.jni.NativeFormTextFlags;

public class TextFormField extends FormFieldBase
{
    TextFormField(final TextFieldData textFieldData, final FieldParams fieldParams) {
        super(textFieldData, fieldParams);
    }
    
    @Override
    public final FormType getFormType() {
        return FormType.TEXT;
    }
    
    public final boolean isSpellCheckEnabled() {
        return !((TextFieldData)super.getFormField()).nativeWrapper.getTextFlags().contains(NativeFormTextFlags.DO_NOT_SPELL_CHECK);
    }
    
    public final boolean isScrollEnabled() {
        return !((TextFieldData)super.getFormField()).nativeWrapper.getTextFlags().contains(NativeFormTextFlags.DO_NOT_SCROLL);
    }
    
    public final boolean isMultiLine() {
        return ((TextFieldData)super.getFormField()).nativeWrapper.getTextFlags().contains(NativeFormTextFlags.MULTI_LINE);
    }
    
    public final boolean isPassword() {
        return ((TextFieldData)super.getFormField()).nativeWrapper.getTextFlags().contains(NativeFormTextFlags.PASSWORD);
    }
    
    public final TextFieldData getTextFieldData() {
        return (TextFieldData)super.getFormField();
    }
}
