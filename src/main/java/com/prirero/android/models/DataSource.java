package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.utils.ReloadTriggers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Where a screen or block gets its data: a JavaScript source posts "params" to the app script at
 * "path", a URL source calls "url" with "method" (both under the event's node API), and an Enum
 * source holds its data itself in "source". Paths, params and "headers" are templates.
 */
public class DataSource implements Serializable {

    private static final long serialVersionUID = -1064412522183526707L;

    public enum Type {
        URL,
        JavaScript,
        Enum
    }

    @JsonProperty("type")
    private Type sourceType;

    @JsonProperty("source")
    private Object source;

    @JsonProperty("path")
    private String jsPath;

    @JsonProperty("url")
    private String sourceUrl;

    @JsonProperty("method")
    private String method;

    @JsonProperty("params")
    private Map<String, Object> params = new HashMap<>();

    @JsonProperty("headers")
    private Map<String, String> sourceHeaders;

    @JsonProperty("reload_triggers")
    private ReloadTriggers reloadTriggers = new ReloadTriggers();

    @JsonProperty("render_response")
    private boolean renderResponse = true;

    @JsonProperty("show")
    private String show;

    @JsonProperty("enabled")
    private boolean enabled = true;

    public Type getSourceType() {
        return sourceType;
    }

    public Object getSource() {
        return source;
    }

    public String getJsPath() {
        return jsPath;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, String> getSourceHeaders() {
        return sourceHeaders;
    }

    public ReloadTriggers getReloadTriggers() {
        return reloadTriggers;
    }

    /**
     * False when the response must be shown as it is, without rendering templates with it.
     */
    public boolean shouldRenderResponse() {
        return renderResponse;
    }

    public String getShow() {
        return show;
    }

    /**
     * False for a source the doc keeps but turns off (e.g. an agenda without filters).
     */
    public boolean isEnabled() {
        return enabled;
    }
}
