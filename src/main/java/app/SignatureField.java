/*
 * Signature form field that reads its data through the SignatureFieldList it was built with.
 * getInkSignatureAnnotation asks the native field for ink signature ids overlapping the field and
 * looks the first one up in the internal document's annotation provider. getSignatureInfo and
 * hasSignatureContent first require b.j().c() to be true and throw a license exception otherwise.
 */
package app;

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.ha;
import com.pspdfkit.signatures.DigitalSignatureInfo;

import java.util.ArrayList;

public class SignatureField extends FormFieldBase
{
    SignatureField(final SignatureFieldList signatureFieldList, final FieldParams fieldParams) {
        super(signatureFieldList, fieldParams);
    }
    
    @Override
    public final FormType getFormType() {
        return FormType.SIGNATURE;
    }
    
    /**
     * Returns null at each missing step: no internal document, no overlapping ids, or an
     * annotation that is not an InkAnnotation.
     */
    public final InkAnnotation getInkSignatureAnnotation() {
        final ha internalDocument = this.fieldParams.document.getInternalDocument();
        if (internalDocument == null) {
            return null;
        }
        final ArrayList<Integer> overlappingInkSignatureIds = ((SignatureFieldList)super.getFormField()).nativeWrapper.getNativeFormField().getOverlappingInkSignatureIds(this.fieldParams.properties.a(0, Integer.MIN_VALUE));
        if (overlappingInkSignatureIds.isEmpty()) {
            return null;
        }
        // Only the first overlapping id is looked up, even when several overlap the field.
        final PdfAnnotation annotation = internalDocument.getAnnotationProvider().getAnnotation(this.fieldParams.properties.a(1, Integer.MIN_VALUE), overlappingInkSignatureIds.get(0));
        if (annotation instanceof InkAnnotation) {
            return (InkAnnotation)annotation;
        }
        return null;
    }
    
    public final SignatureFieldList getSignatureFieldList() {
        return (SignatureFieldList)super.getFormField();
    }
    
    public final DigitalSignatureInfo getSignatureInfo() {
        final SignatureFieldList signatureFieldList = (SignatureFieldList)super.getFormField();
        // The check runs before anything is read, so without the feature the call throws instead
        // of returning.
        if (!b.j().c()) {
            throw new InvalidPSPDFKitLicenseException("Retrieving digital signature information of a form field requires the digital signature feature in your license.");
        }
        return signatureFieldList.signatureInfo;
    }
    
    public final boolean hasSignatureContent() {
        final SignatureFieldList signatureFieldList = (SignatureFieldList)super.getFormField();
        if (!b.j().c()) {
            throw new InvalidPSPDFKitLicenseException("Retrieving digital signature information of a form field requires the digital signature feature in your license.");
        }
        // A null array and an empty array both count as having no content.
        return signatureFieldList.signatureInfo.IconCompatParcelizer != null && signatureFieldList.signatureInfo.IconCompatParcelizer.length > 0;
    }
}
