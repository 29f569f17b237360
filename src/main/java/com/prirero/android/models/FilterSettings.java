package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import o.TemplateRenderer;

/**
 * A filter of a list doc as the server describes it: the title (a template), the fixed choices,
 * or the template that gives each row's choices ("a|b" for several).
 */
public class FilterSettings implements Serializable {

    private static final long serialVersionUID = -1913540453346420069L;

    @JsonProperty("title")
    private String titleTemplate;

    @JsonProperty("value")
    private String valueTemplate;

    @JsonProperty("values")
    private List<String> predefinedValues = new ArrayList<>();

    @JsonProperty("collapsed")
    private boolean collapsed;

    @JsonProperty("reset")
    private boolean reset;

    public String getTitleTemplate() {
        return titleTemplate;
    }

    public List<String> getPredefinedValues() {
        return predefinedValues;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isReset() {
        return reset;
    }

    /**
     * The choices of one row: the value template rendered with the row's values and split on '|';
     * empty parts are left out. The list is new on every call.
     */
    public ArrayList<String> getRenderedFilterChoiceValuesForRow(Map<String, Object> rowValues) {
        ArrayList<String> choices = new ArrayList<>();
        String rendered = TemplateRenderer.render(valueTemplate, rowValues);
        for (String choice : rendered.split("\\|")) {
            if (!choice.trim().isEmpty()) choices.add(choice.trim());
        }
        return choices;
    }
}
