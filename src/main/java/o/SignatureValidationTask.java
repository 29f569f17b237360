/*
 * Verifies a digital signature by creating a native validator from the signature info and running
 * it over the document value from b.o().e(). It returns the native result together with a flag
 * that comes from comparing the signed range with a value that uf.a gives for one document source.
 * As a Callable, the task can be handed to an executor, and it holds only the signature info
 * passed to the constructor.
 */
package o;

import com.pspdfkit.framework.b;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.jni.NativeDocumentSignatureValidator;
import com.pspdfkit.framework.jni.NativeSignatureValidationResult;
import com.pspdfkit.framework.uf;
import com.pspdfkit.signatures.DigitalSignatureInfo;
import com.pspdfkit.signatures.DigitalSignatureValidationResult;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Performs signature validation.
 */
public final class SignatureValidationTask
implements Callable
{
  /**
   * Set once in the constructor, and every call validates this same object.
   */
  private DigitalSignatureInfo signatureInfo;
  
  public SignatureValidationTask(DigitalSignatureInfo paramDigitalSignatureInfo)
  {
    signatureInfo = paramDigitalSignatureInfo;
  }
  
  @Override
  public final Object call()
  {
    DigitalSignatureInfo localDigitalSignatureInfo = signatureInfo;
    NativeSignatureValidationResult localResult = NativeDocumentSignatureValidator.create(localDigitalSignatureInfo.AudioAttributesImplBaseParcelizer).verifyDocument(b.o().e());
    // Only indexes 2 and 3 of this list are used, so a null list or one with fewer than four
    // entries leaves the flag false.
    List<Long> localList = localDigitalSignatureInfo.write;
    boolean bool = false;
    // Flags the document when the signed range (offset at 2, length at 3) does not end at the document source's size.
    if ((localList != null) && (localList.size() >= 4))
    {
      ha localDocument = localDigitalSignatureInfo.RemoteActionCompatParcelizer;
      int i = localDigitalSignatureInfo.AudioAttributesCompatParcelizer;
      // If the source index is out of range, the flag stays false rather than the lookup throwing.
      if (i < localDocument.getDocumentSources().size())
      {
        long l = uf.a((DocumentSourceHandle)localDocument.getDocumentSources().get(i));
        long offset = localList.get(2).longValue();
        // Example: an offset of 1000 and a length of 500 give 1500, so the flag stays false when
        // uf.a returns 1500 and becomes true when it returns 2000.
        if (localList.get(3).longValue() + offset != l) {
          bool = true;
        }
      }
    }
    // The native result is returned whether or not the flag is set.
    return new DigitalSignatureValidationResult(localResult, bool);
  }
}
