/*
 * Base model for every screen the server describes, read by Jackson from JSON. The type property
 * is read twice: Jackson uses it to pick the subclass, and, being visible, it is also stored in
 * the type field, so getNavType can map the same string to a NavDirectionsType. Most fields are
 * plain JSON values, with several lists and maps that start empty. getSourceLoader builds a
 * SourceLoader from the data source and id on its first call and keeps it, and getMustacheTemplate
 * reads one text template from the map. RenderInfo and PaginationTemplates describe how a subclass
 * draws and pages its rows.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.prirero.android.NavDirectionsType;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.ToolbarItem;
import com.prirero.android.models.actions.NavigationBarAction;
import com.prirero.android.models.ds.SourceLoader;
import com.prirero.android.modules.meeting.data.MeetingNavDoc;
import com.prirero.android.notes.model.NoteNavDoc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen described by the server. The "type" value picks the subclass (and, through
 * {@link #getNavType()}, the fragment); a doc with an unknown or no type stays a plain NavDoc.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        visible = true, defaultImpl = NavDoc.class)
@JsonSubTypes({
        // Both conversation_nav and newmessage_nav map to MessageNavDoc, whose type field keeps
        // the name that chose it.
        @JsonSubTypes.Type(value = EnumNavDoc.class, name = "enum_nav"),
        @JsonSubTypes.Type(value = BlocksListNavDoc.class, name = "blocks_list_nav"),
        @JsonSubTypes.Type(value = MessageNavDoc.class, name = "conversation_nav"),
        @JsonSubTypes.Type(value = MessageNavDoc.class, name = "newmessage_nav"),
        @JsonSubTypes.Type(value = SearchableAndFilterableNavDoc.class, name = "list_nav"),
        @JsonSubTypes.Type(value = NoteNavDoc.class, name = "note_nav"),
        @JsonSubTypes.Type(value = MeetingNavDoc.class, name = "newmeeting_nav"),
        @JsonSubTypes.Type(value = ScannerNavDoc.class, name = "scanner_nav"),
        @JsonSubTypes.Type(value = SessionsNavDoc.class, name = "sessionslist_nav"),
        @JsonSubTypes.Type(value = AgendaNavDoc.class, name = "agenda_nav"),
        @JsonSubTypes.Type(value = WebViewNavDoc.class, name = "webview_nav"),
        @JsonSubTypes.Type(value = DocumentNavDoc.class, name = "document_nav"),
        @JsonSubTypes.Type(value = MediaNavDoc.class, name = "media_nav")
})
public class NavDoc implements Serializable {

    private static final long serialVersionUID = 4215523107712036401L;

    @JsonProperty("_id")
    private String id;

    // Filled only because the annotation sets visible = true, which lets the type id reach this
    // field as well as the subtype choice.
    @JsonProperty("type")
    private String type;

    @JsonProperty("title")
    private String title;

    @JsonProperty("fullscreen")
    private boolean fullscreen;

    @JsonProperty("ds")
    private DataSource dataSource;

    // Starts as an empty map, while remoteDs, remoteDsFilters, analyticParams and i18n have no
    // default and stay null when their keys are absent.
    @JsonProperty("ds_context")
    private Map<String, Object> dsContext = new HashMap<>();

    @JsonProperty("remote_ds")
    private Map<String, Object> remoteDs;

    @JsonProperty("remote_ds_filters")
    private Map<String, Object> remoteDsFilters;

    // Read from the "on" key; starts empty, so a doc with no events gives an empty list.
    @JsonProperty("on")
    private List<NavEvent> navEventSpecs = new ArrayList<>();

    @JsonProperty("mustache_templates")
    private Map<String, Object> mustacheTemplates = new HashMap<>();

    @JsonProperty("analytic_params")
    private Map<String, Object> analyticParams;

    @JsonProperty("toolbar")
    private List<ToolbarItem> toolbar = new ArrayList<>();

    @JsonProperty("navigation_bar")
    private List<NavigationBarAction> navigationBarActions = new ArrayList<>();

    /**
     * The doc's own translations: keys at the top, or under its nav type.
     */
    @JsonProperty("i18n")
    private Map<String, Object> i18n;

    /**
     * Built on first use from the data source, so a reload runs on the same loader.
     */
    private transient SourceLoader sourceLoader;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public NavDirectionsType getNavType() {
        // Computed on each call from the stored type string rather than cached, so it always
        // follows the type the doc was read with.
        return NavDirectionsType.fromNavString(type);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Null when the doc has no data source.
     */
    public SourceLoader getSourceLoader() {
        // The loader is built on the first call that finds a data source, and the same instance is
        // returned afterwards. Because the field is transient, a doc restored from Java
        // serialization starts with it null and builds a new loader on its next call.
        if (sourceLoader == null && dataSource != null) {
            sourceLoader = SourceLoader.forDataSource(dataSource, id);
        }
        return sourceLoader;
    }

    public Map<String, Object> getDsContext() {
        return dsContext;
    }

    public Map<String, Object> getRemoteDs() {
        return remoteDs;
    }

    public Map<String, Object> getRemoteDsFilters() {
        return remoteDsFilters;
    }

    public List<NavEvent> getNavEventSpecs() {
        return navEventSpecs;
    }

    public Map<String, Object> getMustacheTemplates() {
        return mustacheTemplates;
    }

    /**
     * The template stored under key, or null when there is none or it is not text.
     */
    public String getMustacheTemplate(String key) {
        // Null-checks the map because JSON can set mustache_templates to null; a value that is not
        // a String also yields null, so {"row": 5} gives null for key "row".
        Object template = mustacheTemplates == null ? null : mustacheTemplates.get(key);
        return template instanceof String ? (String) template : null;
    }

    public Map<String, Object> getAnalyticParams() {
        return analyticParams;
    }

    public List<ToolbarItem> getToolbar() {
        return toolbar;
    }

    public List<NavigationBarAction> getNavigationBarActions() {
        return navigationBarActions;
    }

    public Map<String, Object> getI18n() {
        return i18n;
    }

    /**
     * How rows of a doc are drawn: the row type, its templates and its theme override.
     */
    public static class RenderInfo implements Serializable {

        private static final long serialVersionUID = -3034620446931858627L;

        /**
         * Read from the "type" key inside the render block; RenderableNavDoc turns it into a
         * RowRenderType.
         */
        @JsonProperty("type")
        private String rowNavRenderType;

        @JsonProperty("mustache_templates")
        private Map<String, Object> mustacheTemplates = new HashMap<>();

        /**
         * Defaults to MissingNode rather than null, so callers can query the node without a null
         * check when the doc sets no override.
         */
        @JsonProperty("row_theme_override")
        private JsonNode rowThemeOverride = MissingNode.getInstance();

        /**
         * Starts as an empty PaginationTemplates whose three strings stay null until the JSON sets
         * them.
         */
        @JsonProperty("pagination_templates")
        private PaginationTemplates paginationTemplates = new PaginationTemplates();

        public String getRowNavRenderType() {
            return rowNavRenderType;
        }

        public void setRowNavRenderType(String rowNavRenderType) {
            this.rowNavRenderType = rowNavRenderType;
        }

        public Map<String, Object> getMustacheTemplates() {
            return mustacheTemplates;
        }

        public JsonNode getRowThemeOverride() {
            return rowThemeOverride;
        }

        public PaginationTemplates getPaginationTemplates() {
            return paginationTemplates;
        }

        /**
         * Templates that split rows into pages: the page key of a row, the page title and the
         * key of the page shown first.
         */
        public static class PaginationTemplates implements Serializable {

            private static final long serialVersionUID = 8969290384014581145L;

            @JsonProperty("key")
            private String key;

            @JsonProperty("title")
            private String title;

            @JsonProperty("start_page_key")
            private String startPageKey;

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public String getStartPageKey() {
                return startPageKey;
            }
        }
    }
}
