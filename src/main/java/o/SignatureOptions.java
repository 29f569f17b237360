/*
 * Bundles a form field, an output stream and optional signature inputs into one value whose fields
 * are all public and mutable. The public constructor first chains to the private one, so the
 * pairing check on signatureContents and biometricData runs before any field is assigned.
 * Parameters is a separate holder whose form field and destination are final and whose other
 * fields start null.
 */
package o;

import com.pspdfkit.framework.c;
import com.pspdfkit.signatures.BiometricSignatureData;
import com.pspdfkit.signatures.SignatureAppearance;
import com.pspdfkit.signatures.SignatureMetadata;

import java.io.OutputStream;

public class SignatureOptions
{
    public FormField formField;
    public OutputStream destination;
    public BiometricSignatureData biometricData;
    public SignatureAppearance appearance;
    public SignatureMetadata metadata;
    public SignatureContents signatureContents;
    public Integer extra;

    public SignatureOptions(final FormField formField, final OutputStream destination, final BiometricSignatureData biometricData, final SignatureAppearance appearance, final SignatureMetadata metadata, final SignatureContents signatureContents, final Integer extra) {
        this(biometricData, signatureContents);
        this.formField = formField;
        this.destination = destination;
        this.biometricData = biometricData;
        this.appearance = appearance;
        this.metadata = metadata;
        this.signatureContents = signatureContents;
        this.extra = extra;
    }

    private SignatureOptions(final BiometricSignatureData biometricData, final SignatureContents signatureContents) {
        // c.a is passed true exactly when at most one of signatureContents and biometricData is
        // non-null, together with the message for the other case.
        c.a(signatureContents == null || biometricData == null, "signatureContents and biometricSignatureData can't be used together.");
    }
    
    public static final class Parameters
    {
        public SignatureContents signatureContents;
        public final FormField formField;
        public BiometricSignatureData biometricData;
        public SignatureAppearance appearance;
        public SignatureMetadata metadata;
        public Integer extra;
        public final OutputStream destination;
        
        public Parameters(final FormField signatureFormField, final OutputStream destination) {
            super();
            // Both required arguments are handed to c.a with their names before being stored.
            c.a(signatureFormField, "signatureFormField");
            c.a(destination, "destination");
            this.formField = signatureFormField;
            this.destination = destination;
        }
    }
}
