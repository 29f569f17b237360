// Stand-in for com.opentok.android.OpentokError (the OpenTok / Vonage video SDK, not served): the error a session
// listener is told of; the local stand-in session raises none.
package com.opentok.android;

public class OpentokError {
    private final String message;

    public OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
