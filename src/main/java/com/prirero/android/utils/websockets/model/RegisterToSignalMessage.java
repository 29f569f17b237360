package com.prirero.android.utils.websockets.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tells the node that the app wants the signals of a type.
 */
public class RegisterToSignalMessage extends WebSocketMessage {
    @JsonProperty("signal_type")
    public final String signalType;

    public RegisterToSignalMessage(String signalType) {
        this.signalType = signalType;
    }

    @Override
    public String getType() {
        return "register";
    }
}
