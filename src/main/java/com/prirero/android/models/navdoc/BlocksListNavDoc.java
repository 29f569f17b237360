/*
 * A blocks list nav doc that Jackson fills from the JSON keys named on each field, read only
 * through getters. Fields the JSON leaves out keep their initializers: one column in each
 * orientation, zero padding, and false for the thin landscape and pull to refresh flags. The
 * search term, divider and parallax header have no initializer and stay null when omitted. The
 * three nested classes implement Serializable with their own version ids.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A list of blocks loaded from the doc's data source, shown in columns (per orientation), with an
 * optional parallax header, list padding, dividers and pull to refresh.
 */
public class BlocksListNavDoc extends SearchableAndFilterableNavDoc {

    private static final long serialVersionUID = -8712905546014286001L;

    @JsonProperty("search_term")
    private String searchTerm;

    /**
     * One column when the key is absent; any int the JSON gives, including 0, is returned
     * unchanged.
     */
    @JsonProperty("portrait_column_count")
    private int portraitColumnCount = 1;

    @JsonProperty("landscape_column_count")
    private int landscapeColumnCount = 1;

    /**
     * A primitive boolean cannot be absent, so an omitted key reads the same as false.
     */
    @JsonProperty("landscape_column_thin")
    private boolean landscapeColumnThin;

    @JsonProperty("pull_to_refresh")
    private boolean pullToRefreshEnabled;

    /**
     * Starts as zero padding, so an omitted key still yields a ListPadding; the divider and header
     * below get no such default and must be null-checked.
     */
    @JsonProperty("list_padding")
    private ListPadding listPadding = new ListPadding();

    @JsonProperty("list_divider")
    private ListDivider listDivider;

    @JsonProperty("parallax_header")
    private ParallaxHeader parallaxHeader;

    public String getSearchTerm() {
        return searchTerm;
    }

    public int getPortraitColumnCount() {
        return portraitColumnCount;
    }

    public int getLandscapeColumnCount() {
        return landscapeColumnCount;
    }

    public boolean isLandscapeColumnThin() {
        return landscapeColumnThin;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public ListPadding getListPadding() {
        return listPadding;
    }

    public ListDivider getListDivider() {
        return listDivider;
    }

    public ParallaxHeader getParallaxHeader() {
        return parallaxHeader;
    }

    /**
     * Padding around each block, as dimension strings such as "8dp".
     */
    public static class ListPadding implements Serializable {

        private static final long serialVersionUID = 2877420262003442011L;

        /**
         * Each side defaults to "0dp" when its own key is absent, even if the other is given.
         */
        @JsonProperty("horizontal")
        private String horizontal = "0dp";

        @JsonProperty("vertical")
        private String vertical = "0dp";

        public String getHorizontal() {
            return horizontal;
        }

        public String getVertical() {
            return vertical;
        }
    }

    /**
     * The line drawn between blocks.
     */
    public static class ListDivider implements Serializable {

        private static final long serialVersionUID = -1150744409650262868L;

        /**
         * Neither field has a default, so either can be null even when a divider object is
         * present.
         */
        @JsonProperty("color")
        private String color;

        @JsonProperty("height")
        private String height;

        public String getColor() {
            return color;
        }

        public String getHeight() {
            return height;
        }
    }

    /**
     * The image above the list that collapses as the list scrolls.
     */
    public static class ParallaxHeader implements Serializable {

        private static final long serialVersionUID = 5370393611787659211L;

        /**
         * Null when the header object has no image_url.
         */
        @JsonProperty("image_url")
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
