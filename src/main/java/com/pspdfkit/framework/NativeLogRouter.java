/*
 * Forwards native log messages to PdfLog, picking the PdfLog method from the ordinal of the native
 * level.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.jni.NativeLoggingLevel;
import com.pspdfkit.framework.jni.NativePlatformLogger;
import com.pspdfkit.utils.PdfLog;

public class NativeLogRouter extends NativePlatformLogger {
    @Override
    public void log(NativeLoggingLevel nativeLoggingLevel, String tag, String message) {
        // A null tag is replaced with an empty string before forwarding.
        if (tag == null) {
            tag = "";
        }
        // Levels are matched by ordinal; the first two both go to the error log.
        int ordinal = nativeLoggingLevel.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    PdfLog.w(tag, message);
                    return;
                } else if (ordinal == 3) {
                    PdfLog.i(tag, message);
                    return;
                } else if (ordinal == 4) {
                    PdfLog.d(tag, message);
                    return;
                } else if (ordinal == 5) {
                    PdfLog.v(tag, message);
                    return;
                } else {
                    // Ordinals above 5 are dropped without logging.
                    return;
                }
            }
        }
        PdfLog.e(tag, message);
    }
}
