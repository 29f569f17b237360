package o;

import com.pspdfkit.signatures.Signature;

import java.util.List;

/**
 * Defines common methods for signature store implementations.
 */
public interface SignatureStore {

    /**
     * Retrieves a list of the currently held signatures.
     *
     * @return A list containing any currently stored {@link Signature} instances.
     */
    List<Signature> getSignatures() throws Exception;

    /**
     * Adds a {@link Signature} instance to the saved signatures.
     *
     * @param signature The signature to be added.
     */
    void addSignature(Signature signature) throws Exception;

    /**
     * Sets the list of saved signatures.
     *
     * @param signaturesList A list containing the signatures that you wish to save.
     */
    void setSignatures(List<Signature> signaturesList) throws Exception;

}
