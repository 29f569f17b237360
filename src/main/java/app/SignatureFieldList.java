/*
 * Signature field list that builds a DigitalSignatureInfo once in its constructor from the same
 * document source, page index and native field, exposing it in the public field SignatureField
 * reads; getFormElements narrows by unchecked cast.
 */
package app;

import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.jni.NativeFormField;
import com.pspdfkit.signatures.DigitalSignatureInfo;

import java.util.List;

public class SignatureFieldList extends FormFieldListBase {
    public DigitalSignatureInfo signatureInfo;

    SignatureFieldList(final ha documentSource, final int pageIndex, final NativeFormField nativeFormField) {
        super(pageIndex, nativeFormField);
        this.signatureInfo = new DigitalSignatureInfo(documentSource, pageIndex, nativeFormField);
    }

    @Override
    public final List<? extends SignatureField> getFormElements() {
        return (List<? extends SignatureField>)super.getFormElements();
    }
}
