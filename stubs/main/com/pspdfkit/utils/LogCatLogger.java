// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the logger that writes the SDK's log to LogCat.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.utils;

import android.util.Log;

public class LogCatLogger implements PdfLog.Logger {
    /** Every valid priority is logged; subclasses raise the floor. */
    @Override
    public boolean isLogged(int priority, String tag) {
        return priority >= Log.VERBOSE && priority <= Log.ASSERT;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable throwable) {
        String text = message == null ? "" : message;
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, text);
    }
}
