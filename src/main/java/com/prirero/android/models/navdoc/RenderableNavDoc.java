package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;

import o.RowInflater;

/**
 * A doc whose content is a list of rows, drawn as its "render" block says.
 */
public class RenderableNavDoc extends NavDoc {

    private static final long serialVersionUID = -2406955963420734218L;

    @JsonProperty("render")
    private RenderInfo renderInfo = new RenderInfo();

    /**
     * One inflater serves every row of the doc.
     */
    private transient RowInflater inflater;

    public RenderInfo getRenderInfo() {
        return renderInfo;
    }

    /**
     * Docs with a single render block give it for every key.
     */
    public RenderInfo getRenderInfo(String key) {
        return getRenderInfo();
    }

    public RowRenderType getRowRenderType() {
        return RowRenderType.fromString(getRenderInfo().getRowNavRenderType());
    }

    public RowRenderType getRowRenderType(String key) {
        return getRowRenderType();
    }

    public JsonNode getRowThemeOverride() {
        return getRenderInfo().getRowThemeOverride();
    }

    public JsonNode getSessionRowThemeOverride(SessionsNavFragment.SessionType sessionType) {
        return getRowThemeOverride();
    }

    public RowInflater getInflater() {
        if (inflater == null) {
            inflater = getRowRenderType().getInflater(this);
        }
        return inflater;
    }
}
