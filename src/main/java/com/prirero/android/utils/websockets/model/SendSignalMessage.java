package com.prirero.android.utils.websockets.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Sends a signal through the node to the clients registered for its type.
 */
public class SendSignalMessage extends WebSocketMessage {
    @JsonProperty("signal")
    public final Map<String, Object> signal;

    public SendSignalMessage(Map<String, ?> signal) {
        this.signal = (Map<String, Object>) signal;
    }

    @Override
    public String getType() {
        return "signal";
    }
}
