/*
 * Holds an alert's title and message as two final strings set by the constructor; toString lists
 * the title first, then the message.
 */
package com.pspdfkit.framework.jni;

public final class NativeJSAlert {
    final String mTitle;

    final String mMessage;

    public NativeJSAlert(String mTitle, String mMessage) {
        this.mTitle = mTitle;
        this.mMessage = mMessage;
    }

    public final String getMessage() {
        return this.mMessage;
    }

    public final String getTitle() {
        return this.mTitle;
    }

    @Override
    public final String toString() {
        return "NativeJSAlert{mTitle=" + this.mTitle + ",mMessage=" + this.mMessage + "}";
    }
}
