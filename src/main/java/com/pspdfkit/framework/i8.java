/*
 * Bridges the native document processor to the library's reactive code. One method turns the
 * native processor's callbacks into calls on a stream emitter, and another builds the native
 * security options for a save. For the options it returns null when there is nothing to change, or
 * throws when the license lacks the required feature.
 */
package com.pspdfkit.framework;

import com.pspdfkit.document.processor.PdfProcessorException;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.jni.NativeDocumentSecurityOptions;
import com.pspdfkit.framework.jni.NativePDFVersion;
import com.pspdfkit.framework.jni.NativeProcessorDelegate;
import com.pspdfkit.framework.jni.NativeProcessorErrorType;
import com.pspdfkit.utils.PdfLog;

import o.JacksonAnnotationValue;
import o.JsonCreator;
import o.packageVersionFor;

public class i8 {
    /**
     * Completion signals the emitter, and progress emits the pair of counts. Errors are logged and
     * forwarded unless z_() is true, and isCanceled reports z_() so the native side can stop.
     */
    public static NativeProcessorDelegate a(final packageVersionFor<? super JsonCreator.RemoteActionCompatParcelizer> emitter) {
        return new NativeProcessorDelegate() {
            @Override
            public void completion(boolean z, String str) {
                emitter.AudioAttributesCompatParcelizer();
            }

            @Override
            public void error(NativeProcessorErrorType nativeProcessorErrorType, String str) {
                // Once z_() is true, errors are dropped so that nothing is sent to an emitter that
                // no longer wants events.
                if (!emitter.z_()) {
                    PdfLog.w("PSPDFKit.Processor", com.pspdfkit.framework.a.a("Error while processing document [").append(nativeProcessorErrorType.toString()).append("] ").append(str).toString());
                    // Only the message string travels in the exception; the native error type
                    // appears only in the log line.
                    emitter.write(new PdfProcessorException(str));
                }
            }

            @Override
            public boolean isCanceled() {
                return emitter.z_();
            }

            @Override
            public void progress(int i, int i2) {
                emitter.read(new JsonCreator.RemoteActionCompatParcelizer(i, i2));
            }
        };
    }

    /**
     * The null return in the first two cases tells the caller that no security options need to be
     * passed on.
     */
    public static NativeDocumentSecurityOptions a(ha document, JacksonAnnotationValue options) {
        if (document == null) {
            return null;
        }
        // Nothing to change when the document already has the requested security settings.
        if (lg.a(document.f(), options.IconCompatParcelizer) && options.RemoteActionCompatParcelizer.AudioAttributesImplApi26Parcelizer == document.getPdfVersion().AudioAttributesImplApi26Parcelizer && options.write.equals(document.getPermissions())) {
            return null;
        }
        // The license is checked only after the unchanged case returns, so saves without a
        // security change never need this feature.
        if (!b.j().e()) {
            throw new InvalidPSPDFKitLicenseException("Changing document password, permissions or PDF version requires document editor feature in your license!");
        }
        // options.IconCompatParcelizer is passed in both of the first two slots. The version's
        // first byte is fixed at 1, and its second comes from the same field compared with the
        // document's version above.
        return new NativeDocumentSecurityOptions(options.IconCompatParcelizer, options.IconCompatParcelizer, options.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer(), r6.d(options.write), new NativePDFVersion((byte) 1, (byte) options.RemoteActionCompatParcelizer.AudioAttributesImplApi26Parcelizer), null);
    }
}
