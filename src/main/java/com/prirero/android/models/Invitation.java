package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * An invitation to an event: its activation code, the event and participant it activates, where the
 * event lives, and what the event list shows of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Invitation {
    @JsonProperty("actcode")
    public String actcode;

    @JsonProperty("eid")
    public String eid;

    @JsonProperty("pid")
    public String pid;

    @JsonProperty("node_url")
    public String nodeUrl;

    @JsonProperty("account")
    public String account;

    @JsonProperty("category_id")
    public String categoryId;

    @JsonProperty("stage")
    public String stage;

    @JsonProperty("timezone")
    public String timezone;

    @JsonProperty("start_date")
    public Long startDate;

    @JsonProperty("end_date")
    public Long endDate;

    @JsonProperty("title")
    public Map<String, Object> title;

    @JsonProperty("subtitle")
    public Map<String, Object> subtitle;

    @JsonProperty("venue")
    public Map<String, Object> venue;
}
