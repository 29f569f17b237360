/*
 * Holds one action bar button read from JSON: its type, a title template and the nav events it
 * fires. isValid accepts only the type "button", getTitle renders the title template with no extra
 * values, and getNavEventSpecs returns the bound event list.
 */
package com.prirero.android.models.navdocsections;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import java.io.Serializable;
import java.util.List;

import o.TemplateRenderer;

@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class ActionBarButtonData implements Serializable {
    private static final long serialVersionUID = -1719121215824605273L;

    private static final String validButtonType = "button";

    @JsonProperty("type")
    String mType;

    @JsonProperty("title")
    String mTitleTemplate;

    @JsonProperty("on")
    List<NavEvent> mNavEventSpecs;

    /**
     * The comparison is exact and case-sensitive, and a missing type is invalid.
     */
    public boolean isValid() {
        return validButtonType.equals(mType);
    }

    /**
     * Renders on every call with an empty RenderValues.
     */
    public String getTitle() {
        return TemplateRenderer.render(mTitleTemplate, new RenderValues());
    }

    public List<NavEvent> getNavEventSpecs() {
        return mNavEventSpecs;
    }
}
