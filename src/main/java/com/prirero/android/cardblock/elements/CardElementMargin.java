/*
 * Holds one card element's four margins as read from the JSON fields left, top, right and bottom.
 * Each is a boxed Integer, so an absent side stays null, and the setters let code fill or change
 * sides after parsing.
 */
package com.prirero.android.cardblock.elements;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Margins of a card element in dp; a side left null gets the element's default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardElementMargin implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Values are in dp. ActionsElementImpl converts them to pixels with the screen density, so 8
     * on a screen of density 2.0 gives 16 px.
     */
    @JsonProperty("left")
    private Integer leftMargin;

    @JsonProperty("top")
    private Integer topMargin;

    @JsonProperty("right")
    private Integer rightMargin;

    @JsonProperty("bottom")
    private Integer bottomMargin;

    public Integer getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(Integer leftMargin) {
        this.leftMargin = leftMargin;
    }

    public Integer getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(Integer topMargin) {
        this.topMargin = topMargin;
    }

    public Integer getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(Integer rightMargin) {
        this.rightMargin = rightMargin;
    }

    public Integer getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(Integer bottomMargin) {
        this.bottomMargin = bottomMargin;
    }
}
