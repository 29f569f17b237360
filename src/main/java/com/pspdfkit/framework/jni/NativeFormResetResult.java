/*
 * Bundles an error flag with a message string into a read-only result; both fields are final and
 * set once by the constructor.
 */
package com.pspdfkit.framework.jni;

public final class NativeFormResetResult {
    final boolean mHasError;

    final String mErrorMessage;

    public NativeFormResetResult(boolean mHasError, String mErrorMessage) {
        this.mHasError = mHasError;
        this.mErrorMessage = mErrorMessage;
    }

    public final String getErrorMessage() {
        return this.mErrorMessage;
    }

    public final boolean getHasError() {
        return this.mHasError;
    }

    @Override
    public final String toString() {
        // A null message prints as the text null through string concatenation.
        return "NativeFormResetResult{mHasError=" + this.mHasError + ",mErrorMessage=" + this.mErrorMessage + "}";
    }
}
