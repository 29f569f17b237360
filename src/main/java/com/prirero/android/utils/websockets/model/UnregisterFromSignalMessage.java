package com.prirero.android.utils.websockets.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tells the node that the app no longer wants the signals of a type.
 */
public class UnregisterFromSignalMessage extends WebSocketMessage {
    @JsonProperty("signal_type")
    public final String signalType;

    public UnregisterFromSignalMessage(String signalType) {
        this.signalType = signalType;
    }

    @Override
    public String getType() {
        return "unregister";
    }
}
