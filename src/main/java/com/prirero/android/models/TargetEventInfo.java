/*
 * Carries the event id and person id, which Jackson reads from "eid" and "pid". The no-argument
 * constructor lets Jackson build it, and the two-argument one lets code build it directly.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The event and participant a notification is for.
 */
public class TargetEventInfo implements Serializable {

    @JsonProperty("eid")
    private String eventId;

    @JsonProperty("pid")
    private String personId;

    public TargetEventInfo() {
    }

    public TargetEventInfo(String eventId, String personId) {
        this.eventId = eventId;
        this.personId = personId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getPersonId() {
        return personId;
    }
}
