/*
 * Base for messages sent over the web socket, rendered as JSON by the shared mapper in toString.
 * Subclasses supply the value written under "type", and expectResponseFromServer stores a reply id
 * and returns this for chaining.
 */
package com.prirero.android.utils.websockets.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.Serializable;

import common.Logger;

public abstract class WebSocketMessage implements Serializable {

    private static ObjectMapper objectMapper = ObjectMapperFactory.getObjectMapper();

    @JsonProperty(value = "type")
    public abstract String getType();

    @JsonProperty(value = "replyId")
    protected String replyId;

    protected String type;

    public WebSocketMessage expectResponseFromServer(String replyId) {
        this.replyId = replyId;
        return this;
    }

    @Override
    public String toString() {
        try {
            return objectMapper.writeValueAsString(this);
        } catch (JsonProcessingException e1) {
            Logger.log(e1);
            // On a serialization error the exception is logged and Object's default text is
            // returned instead.
            return super.toString();
        }
    }
}
