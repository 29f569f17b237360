/*
 * Models the conversation_nav and newmessage_nav screens, which NavDoc maps to this one class, as
 * a row-rendering doc read from JSON. Beside the chat's name, a message, a user cap, admin ids and
 * recipient maps, it holds two nested NavDocs whose own data sources and templates serve the
 * participant list and the details. Actions groups the scripts to run, and ConversationDetails
 * with ParticipantDetails give the shape of what the details source returns. Only the chat name
 * has a setter.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A conversation (or a new message): its messages are rows; the recipients, the participant list
 * and the conversation details come with their own templates and data sources; the actions are
 * the app scripts run on send, read, rename and participant changes.
 */
public class MessageNavDoc extends RenderableNavDoc {

    private static final long serialVersionUID = 5618640232683303113L;

    @JsonProperty("chat_name")
    private String chatName;

    @JsonProperty("message")
    private String message;

    /**
     * Boxed, so a doc without max_users gives null, which differs from a cap of 0.
     */
    @JsonProperty("max_users")
    private Integer maxUsers;

    @JsonProperty("admin_pid_list")
    private List<String> adminPidList = new ArrayList<>();

    /**
     * Unlike the admin list, this has no default and is null when the key is absent.
     */
    @JsonProperty("recipients")
    private List<Map<String, Object>> recipients;

    /**
     * Starts as an empty NavDoc, so a doc without participant_list still returns a doc, whose
     * getSourceLoader then gives null; details has no default and can be null.
     */
    @JsonProperty("participant_list")
    private NavDoc participantList = new NavDoc();

    @JsonProperty("details")
    private NavDoc details;

    /**
     * Starts as an empty Actions, so a doc without actions still hands out a group to read scripts
     * from.
     */
    @JsonProperty("actions")
    private Actions actions = new Actions();

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getMessage() {
        return message;
    }

    public Integer getMaxUsers() {
        return maxUsers;
    }

    public List<String> getAdminPidList() {
        return adminPidList;
    }

    public List<Map<String, Object>> getRecipients() {
        return recipients;
    }

    public NavDoc getParticipantList() {
        return participantList;
    }

    public NavDoc getDetails() {
        return details;
    }

    public Actions getActions() {
        return actions;
    }

    public static class Actions implements Serializable {

        private static final long serialVersionUID = -7436587263212932385L;

        @JsonProperty("send_button")
        private AppScriptInfo sendButton = new AppScriptInfo();

        /**
         * The only script here with no default: null when absent, while the other four start as
         * empty AppScriptInfo objects.
         */
        @JsonProperty("on_message_sent")
        private AppScriptInfo onMessageSent;

        @JsonProperty("mark_message_as_read")
        private AppScriptInfo markMessageAsRead = new AppScriptInfo();

        @JsonProperty("rename_chat_room")
        private AppScriptInfo renameChatRoom = new AppScriptInfo();

        @JsonProperty("participant_interactions")
        private AppScriptInfo participantInteractions = new AppScriptInfo();

        public AppScriptInfo getSendButton() {
            return sendButton;
        }

        public AppScriptInfo getOnMessageSent() {
            return onMessageSent;
        }

        public AppScriptInfo getMarkMessageAsRead() {
            return markMessageAsRead;
        }

        public AppScriptInfo getRenameChatRoom() {
            return renameChatRoom;
        }

        public AppScriptInfo getParticipantInteractions() {
            return participantInteractions;
        }
    }

    /**
     * What the details data source returns.
     */
    public static class ConversationDetails implements Serializable {

        private static final long serialVersionUID = 1706004440722418465L;

        /**
         * Starts empty, so details without participants give an empty list.
         */
        @JsonProperty("participants")
        private List<ParticipantDetails> participants = new ArrayList<>();

        public List<ParticipantDetails> getParticipants() {
            return participants;
        }
    }

    public static class ParticipantDetails implements Serializable {

        private static final long serialVersionUID = -2245466427932283434L;

        @JsonProperty("id")
        private String id;

        @JsonProperty("full_name")
        private String fullName;

        @JsonProperty("image_url")
        private String imageUrl;

        @JsonProperty("description")
        private String description;

        public String getId() {
            return id;
        }

        public String getFullName() {
            return fullName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDescription() {
            return description;
        }
    }
}
