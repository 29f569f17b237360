/*
 * Read from the actions element's "config" JSON: two lists of action buttons and an optional
 * margin, with unknown fields ignored.
 */
package com.prirero.android.cardblock.elements.actions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.cardblock.elements.CardElementMargin;

import java.io.Serializable;
import java.util.List;

/**
 * What the actions element shows: the left and right actions and the element's margin.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionsElementConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Left null when the JSON has no "left" field. The list keeps JSON order, which
     * ActionsElementImpl follows when it adds the buttons.
     */
    @JsonProperty("left")
    private List<ActionElementImpl> leftActions;

    @JsonProperty("right")
    private List<ActionElementImpl> rightActions;

    @JsonProperty("margin")
    private CardElementMargin cardElementMargin;

    public List<ActionElementImpl> getLeftActions() {
        return leftActions;
    }

    public List<ActionElementImpl> getRightActions() {
        return rightActions;
    }

    public CardElementMargin getCardElementMargin() {
        return cardElementMargin;
    }
}
