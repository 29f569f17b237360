package com.prirero.android.cardblock.elements;

import android.view.View;

/**
 * One element of a card block: it builds its view for the card and hands it out.
 */
public interface CardElement {

    /**
     * Builds the element's view in the card's context.
     */
    void setupView(View cardView);

    View getView();
}
