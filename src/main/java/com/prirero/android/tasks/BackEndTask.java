/*
 * Base for background tasks that talk to the REST back end: onError unwraps an ExecutionException
 * to its cause, sends a BackEndException through reportError, and sends any other throwable
 * straight to ErrorReporter. BackEndException carries a numeric code alongside its message.
 */
package com.prirero.android.tasks;

import com.prirero.android.concurrent.AsyncTask;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import common.ErrorReporter;

public abstract class BackEndTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result>{

    /**
     * Gates reportError; when false, back-end errors are dropped without a report.
     */
    private boolean logErrors = true;

    @Override
    public void onError(final Throwable t) {
        Throwable error = t;
        // Only one level is unwrapped, so a BackEndException nested deeper goes to the generic
        // report.
        if (error instanceof ExecutionException) {
            error = error.getCause();
        }
        if (error instanceof BackEndException) {
            reportError( (BackEndException)error);
        } else {
            ErrorReporter.report(error);
        }
    }

    public void reportError(final BackEndException error) {
        if (logErrors) {
            ErrorReporter.report("An error at communicating to REST service: ", error);
        }
    }

    public static class BackEndException extends IOException {
        private static final long serialVersionUID = 3720441522555284487L;
        public final int code;
        public final String message;

        /**
         * Fixes the code at 1136 and prefixes it, so the message "timeout" gives the exception
         * text "1136; timeout".
         */
        public BackEndException(final String message, final Throwable cause) {
            super (1136 + "; " + message, cause);
            this.code = 1136;
            this.message = message;
        }

        /**
         * Uses the caller's code in the same pattern, e.g. 404 and "missing" give "404; missing".
         */
        public BackEndException(final int code, final String message) {
            super (code + "; " + message);
            this.code = code;
            this.message = message;
        }
    }
}
