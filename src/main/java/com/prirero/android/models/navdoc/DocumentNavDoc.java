package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A document (PDF) screen: where the file is (a template) and whether a cached copy may be used.
 */
public class DocumentNavDoc extends NavDoc {

    private static final long serialVersionUID = 7711830416302339434L;

    @JsonProperty("doc_location")
    private String docLocation;

    @JsonProperty("no_cache")
    private boolean noCache;

    public String getDocLocation() {
        return docLocation;
    }

    public boolean isNoCache() {
        return noCache;
    }
}
