/*
 * Logs a Throwable passed to accept under the redaction tag with a fixed message; the field-free
 * shared INSTANCE serves every caller.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import io.reactivex.functions.Consumer;

final class RedactionErrorHandler2<T> implements Consumer {
    public static final RedactionErrorHandler2 INSTANCE = new RedactionErrorHandler2();

    RedactionErrorHandler2() {
    }

    @Override
    public final void accept(Object obj) {
        PdfLog.e("PSPDFKit.Redaction", (Throwable) obj, "Document couldn't be redacted.");
    }
}
