/*
 * Base of every card element. Jackson reads the "type" field to pick the subclass, with "actions"
 * the only registered name. The view a subclass builds is held here for getView.
 */
package com.prirero.android.cardblock.elements;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.cardblock.elements.actions.ActionsElementImpl;

import java.io.Serializable;

/**
 * Base of the card elements read from the card's "elements" list; "type" picks the element.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = ActionsElementImpl.class, name = "actions")
})
public abstract class CardElementImpl implements CardElement, Serializable {
    private static final long serialVersionUID = 1L;

    // Transient, so serializing an element drops its view. getView returns null until a subclass
    // sets it.
    protected transient View view;

    @Override
    public View getView() {
        return view;
    }
}
