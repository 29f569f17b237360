// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the SDK's log, handed on to its registered loggers (LogCat by default).
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.utils;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PdfLog {
    private static final List<Logger> loggers = new CopyOnWriteArrayList<>(List.of(new LogCatLogger()));

    private PdfLog() {
    }

    /** A destination of the SDK's log messages. */
    public interface Logger {
        boolean isLogged(int priority, String tag);

        void log(int priority, String tag, String message, Throwable throwable);
    }

    /** Logs an error without a throwable. */
    public static void e(String tag, String message, Object... args) {
        e(tag, null, message, args);
    }

    /** Logs an error; the message is formatted with the arguments when there are any. */
    public static void e(String tag, Throwable throwable, String message, Object... args) {
        String text = message == null ? null : args.length == 0 ? message : String.format(message, args);
        for (Logger logger : loggers) {
            if (logger.isLogged(Log.ERROR, tag)) {
                logger.log(Log.ERROR, tag, text, throwable);
            }
        }
    }
}
