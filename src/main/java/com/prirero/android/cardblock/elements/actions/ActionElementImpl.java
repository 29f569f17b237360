package com.prirero.android.cardblock.elements.actions;

import com.prirero.android.models.AppScriptButton;

/**
 * One action of a card's actions element: a button with a label, an icon and the app script it
 * runs.
 */
public class ActionElementImpl extends AppScriptButton {
    private static final long serialVersionUID = 1L;
}
