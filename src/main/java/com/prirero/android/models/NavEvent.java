package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What a screen does on an event: "target" is a template of a prirero:// (or other) URL to run.
 */
public class NavEvent implements Serializable {

    private static final long serialVersionUID = -4961437081650575338L;

    public enum NavEventType {
        Tap,
        LastPageTap,
        Success,
        Fail;

        /**
         * Reads "tap", "last_page_tap", "LastPageTap"...; anything else gives null.
         */
        @JsonCreator
        public static NavEventType fromString(String value) {
            if (value == null) return null;
            String name = value.replace("_", "");
            for (NavEventType type : values()) {
                if (type.name().equalsIgnoreCase(name)) return type;
            }
            return null;
        }
    }

    @JsonProperty("type")
    private NavEventType type;

    @JsonProperty("target")
    private String target;

    public NavEventType getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
