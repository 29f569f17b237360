package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import o.findKeySerializer;

/**
 * Logs a failed redaction and then calls back into {@link xd}.
 */
final class be<T> implements findKeySerializer {
    final xd a;

    be(xd redactionOwner) {
        this.a = redactionOwner;
    }

    @Override
    public final void accept(Object obj) {
        // The cast fails unless obj is a Throwable. The owner is notified after logging.
        PdfLog.w("PSPDFKit.Redaction", (Throwable) obj, "Document couldn't be redacted.");
        xd.c(this.a);
    }
}
