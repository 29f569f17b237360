package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.DataSource;

import java.io.Serializable;

/**
 * The agenda: the calendar of days comes from its own data source; the empty states are shown
 * when the event has no content or a search finds nothing.
 */
public class AgendaNavDoc extends NavDoc {

    private static final long serialVersionUID = 3049127325101863517L;

    @JsonProperty("calendar_ds")
    private DataSource calendarDs;

    @JsonProperty("filters_ds")
    private DataSource filtersDs;

    @JsonProperty("search_term")
    private String searchTerm;

    @JsonProperty("list_id")
    private String listId;

    @JsonProperty("no_content")
    private EmptyStateData noContent = new EmptyStateData();

    @JsonProperty("no_results")
    private EmptyStateData noResults = new EmptyStateData();

    public DataSource getCalendarDs() {
        return calendarDs;
    }

    /**
     * The source of the filter categories; without it the agenda offers no filters.
     */
    public DataSource getFiltersDs() {
        return filtersDs;
    }

    /**
     * The search the agenda opens with, until the user types one.
     */
    public String getSearchTerm() {
        return searchTerm;
    }

    /**
     * The agenda's id in analytics events; the doc's id when it names none.
     */
    public String getListId() {
        return listId != null ? listId : getId();
    }

    public EmptyStateData getNoContent() {
        return noContent;
    }

    public EmptyStateData getNoResults() {
        return noResults;
    }

    /**
     * An icon (a path on the event's node or a full URL) and a label (HTML).
     */
    public static class EmptyStateData implements Serializable {

        private static final long serialVersionUID = -6093355001358338468L;

        @JsonProperty("icon")
        private String icon;

        @JsonProperty("label")
        private String label;

        public String getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }
    }
}
