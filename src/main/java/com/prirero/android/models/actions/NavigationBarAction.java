package com.prirero.android.models.actions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A button of a screen's navigation bar: its title and icon, and the app script it runs ("path",
 * with "params"). The key names the action to the screen, which may add its own params
 * (e.g. "send_data" adds the values typed into a blocks form).
 */
public class NavigationBarAction implements Serializable {

    private static final long serialVersionUID = 6019381215561493202L;

    @JsonProperty("key")
    public String key;

    @JsonProperty("title")
    public String title;

    @JsonProperty("icon")
    public String icon;

    @JsonProperty("path")
    public String path;

    @JsonProperty("params")
    public Map<String, Object> params = new HashMap<>();

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
