/*
 * Holds the fixed rows of an enum_nav screen as two lists read from JSON, plus a banner layout
 * flag. The getters return the lists themselves, not copies, and both lists start empty, so a doc
 * that omits "headers" or "elements" gives an empty list rather than null.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.prirero.android.models.SpotManRowNavDoc;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of fixed rows: headers first, then elements.
 */
public class EnumNavDoc extends NavDoc {

    private static final long serialVersionUID = 2253406458963211546L;

    @JsonProperty("headers")
    private List<RowNavDoc> headers = new ArrayList<>();

    /**
     * Each element is read as a SpotManRowNavDoc, while headers stay plain RowNavDoc objects.
     */
    @JsonProperty("elements")
    @JsonDeserialize(contentAs = SpotManRowNavDoc.class)
    private List<RowNavDoc> elements = new ArrayList<>();

    @JsonProperty("banner_layout")
    private boolean bannerLayoutEnabled;

    public List<RowNavDoc> getHeaders() {
        return headers;
    }

    public List<RowNavDoc> getElements() {
        return elements;
    }

    public boolean isBannerLayoutEnabled() {
        return bannerLayoutEnabled;
    }
}
