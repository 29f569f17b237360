package com.prirero.android.cardblock.elements.actions;

import com.prirero.android.cardblock.elements.CardElementMargin;

import java.util.List;

/**
 * The actions element of a card: a row of action buttons on the left and on the right.
 */
public interface ActionsElementContract {

    interface ActionsElementPresenter {
        void setup(ActionsElementConfig actionsConfig);
    }

    interface ActionsElementView {
        void enableLeftActions();

        void disableLeftActions();

        void setLeftActions(List<ActionElementImpl> leftActions);

        void enableRightActions();

        void disableRightActions();

        void setRightActions(List<ActionElementImpl> rightActions);

        void setMargin(CardElementMargin margin);
    }
}
