package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.utils.ObjectMapperFactory;

import java.util.Map;

/**
 * Sessions nav doc whose "render" block can hold one render info per session type key as well as a
 * base render info.
 */
public class SessionsNavDoc extends SearchableAndFilterableNavDoc {

    private static final long serialVersionUID = -6733387726704993020L;

    @JsonProperty("search_template")
    private String searchTemplate;

    private Map<String, RenderInfo> perSessionTypeRenders;
    private RenderInfo baseRender;

    /**
     * The template each session row is rendered with to be matched against a search; no template
     * matches nothing.
     */
    public String getSearchTemplate() {
        return searchTemplate;
    }

    @Override
    public RenderInfo getRenderInfo() {
        return baseRender != null ? baseRender : new RenderInfo();
    }

    /**
     * The same "render" value is converted twice: once as a map from session type key to
     * RenderInfo, and once as a single RenderInfo for the base render.
     */
    @JsonProperty("render")
    void setRenderInfoPersistent(Object render) {
        ObjectMapper om = ObjectMapperFactory.getObjectMapper();
        // Only the blocks of the session types are render infos; the base render's own entries
        // ("type": "...") sit beside them.
        Map<String, Object> renders = new java.util.LinkedHashMap<>(om.convertValue(render, Map.class));
        renders.values().removeIf(value -> !(value instanceof Map) || !((Map<?, ?>) value).containsKey("type"));
        perSessionTypeRenders = om.convertValue(renders, om.getTypeFactory().constructMapLikeType(Map.class, String.class, RenderInfo.class));
        baseRender = om.convertValue(render, RenderInfo.class);
    }

    @Override
    public RenderInfo getRenderInfo(String key) {
        // A key with no entry yields a fresh RenderInfo rather than null.
        RenderInfo renderInfo = perSessionTypeRenders != null ? perSessionTypeRenders.get(key) : null;
        return renderInfo != null ? renderInfo : new RenderInfo();
    }

    @Override
    public RowRenderType getRowRenderType(String key) {
        return RowRenderType.fromString(getRenderInfo(key).getRowNavRenderType());
    }

    @Override
    public JsonNode getSessionRowThemeOverride(final SessionsNavFragment.SessionType sessionType) {
        return getRenderInfo(sessionType.getType()).getRowThemeOverride();
    }
}
