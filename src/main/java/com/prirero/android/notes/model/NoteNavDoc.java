/*
 * Holds the JSON of a note screen as Jackson reads it. Each field is filled from its snake_case
 * key, and the getters hand the stored values back unchanged. Actions groups the three app scripts
 * found under the actions key.
 */
package com.prirero.android.notes.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.navdoc.NavDoc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A note screen: the note (docId, loaded through the data source) or a new one under parentDocId,
 * the editor's features and the save and parent app scripts.
 */
public class NoteNavDoc extends NavDoc {

    private static final long serialVersionUID = -1851617722409590286L;

    @JsonProperty("doc_id")
    private String docId;

    @JsonProperty("parent_doc_id")
    private String parentDocId;

    /**
     * Starts as an empty map, so getFeatures has a map when the JSON has no features key. The
     * getter returns this same map, so changes made through it change the doc.
     */
    @JsonProperty("features")
    private Map<String, Object> features = new HashMap<>();

    /**
     * Starts as an empty Actions, so its getters can be called even when the JSON has no actions
     * key.
     */
    @JsonProperty("actions")
    private Actions actions = new Actions();

    public String getDocId() {
        return docId;
    }

    public String getParentDocId() {
        return parentDocId;
    }

    public Map<String, Object> getFeatures() {
        return features;
    }

    public Actions getActions() {
        return actions;
    }

    public static class Actions implements Serializable {

        private static final long serialVersionUID = 3351127006093950374L;

        @JsonProperty("save")
        private AppScriptInfo save;

        @JsonProperty("parent")
        private AppScriptInfo parent;

        /**
         * Read from the delete key. It is null when that key is absent, like save and parent.
         */
        @JsonProperty("delete")
        private AppScriptInfo deleteButton;

        public AppScriptInfo getSave() {
            return save;
        }

        public AppScriptInfo getParent() {
            return parent;
        }

        public AppScriptInfo getDeleteButton() {
            return deleteButton;
        }
    }
}
