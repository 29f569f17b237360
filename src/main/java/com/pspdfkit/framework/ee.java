/*
 * Logs a failed redaction's error, cast to Throwable, as a warning, then calls xd.c on the owning
 * xd.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import o.findKeySerializer;

final class ee<T> implements findKeySerializer {
    final xd a;

    @Override
    public final void accept(Object error) {
        PdfLog.w("PSPDFKit.Redaction", (Throwable) error, "Document couldn't be redacted.");
        xd.c(this.a);
    }

    ee(xd owner) {
        this.a = owner;
    }
}
