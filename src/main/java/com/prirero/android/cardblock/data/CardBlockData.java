/*
 * Holds a card block's parsed data on top of the multiple-action block data. Jackson fills the
 * element list, the card theme and the card action from their JSON fields, and the getters hand
 * them out as read.
 */
package com.prirero.android.cardblock.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.cardblock.elements.CardElementImpl;
import com.prirero.android.models.block.MultipleActionBlockData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of a card block: its elements in order, its theme and the action a tap on the card runs.
 */
public class CardBlockData extends MultipleActionBlockData<CardBlockContent> {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so a card whose JSON has no elements field gets no elements rather
     * than null.
     */
    @JsonProperty("elements")
    private List<CardElementImpl> elements = new ArrayList<>();

    @JsonProperty("card_theme")
    private CardBlockTheme cardBlockTheme;

    @JsonProperty("card_action")
    private CardBlockAction cardBlockAction;

    public List<CardElementImpl> getElements() {
        return elements;
    }

    public CardBlockTheme getCardBlockTheme() {
        return cardBlockTheme;
    }

    public CardBlockAction getCardBlockAction() {
        return cardBlockAction;
    }

    /**
     * Unknown theme fields are ignored. Only the background color string is read, and it stays
     * null when absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CardBlockTheme implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("background_color")
        private String backgroundColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }
    }
}
