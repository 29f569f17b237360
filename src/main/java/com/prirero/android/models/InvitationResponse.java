package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * An account's invitations, grouped in categories, and the address to continue at when the
 * backend gives one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvitationResponse {
    @JsonProperty("invitations")
    public List<Category> invitations = new ArrayList<>();

    @JsonProperty("url")
    public String url;

    public List<Category> getInvitations() {
        return invitations;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A group of invitations of the event list; categories sort by their order.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Category implements Comparable<Category> {
        @JsonProperty("id")
        public String id = "";

        @JsonProperty("order")
        public int order;

        @JsonProperty("name")
        private String name = "";

        @JsonProperty("invitations")
        public List<Invitation> invitations;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Invitation> getInvitations() {
            return invitations;
        }

        @Override
        public int compareTo(Category other) {
            return Integer.compare(order, other.order);
        }
    }
}
