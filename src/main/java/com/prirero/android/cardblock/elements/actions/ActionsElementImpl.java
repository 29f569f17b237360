/*
 * Builds a horizontal row of two equal-width containers, with the left actions at the start and
 * the right ones at the end. It then hands its config to a new presenter, which calls back through
 * the view methods here to show, hide and fill each side and to set the margin. Those methods
 * depend on setupView having run first, since they use the containers and the row it creates.
 */
package com.prirero.android.cardblock.elements.actions;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.cardblock.elements.CardElementImpl;
import com.prirero.android.cardblock.elements.CardElementMargin;

import java.util.List;

/**
 * The actions element of a card: a row with the left actions at the start and the right actions
 * at the end. Its presenter decides what is shown from the element's config.
 */
public class ActionsElementImpl extends CardElementImpl implements ActionsElementContract.ActionsElementView {
    private static final long serialVersionUID = 1L;

    @JsonProperty("config")
    private ActionsElementConfig config;

    private transient LinearLayout leftActions;
    private transient LinearLayout rightActions;

    @Override
    public void setupView(View cardView) {
        LinearLayout row = new LinearLayout(cardView.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        leftActions = new LinearLayout(cardView.getContext());
        leftActions.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // A width of 0 with weight 1 splits the row equally between the two sides, so each side
        // takes half the width whatever its buttons need.
        row.addView(leftActions, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        rightActions = new LinearLayout(cardView.getContext());
        rightActions.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        row.addView(rightActions, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // The row is stored before the presenter runs, because setMargin and dp read view.
        view = row;
        new ActionsElementPresenterImpl(this).setup(config);
    }

    @Override
    public void enableLeftActions() {
        leftActions.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableLeftActions() {
        // GONE takes the side out of layout, so the other weighted side takes the full row width.
        leftActions.setVisibility(View.GONE);
    }

    @Override
    public void setLeftActions(List<ActionElementImpl> actions) {
        addActions(leftActions, actions);
    }

    @Override
    public void enableRightActions() {
        rightActions.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableRightActions() {
        rightActions.setVisibility(View.GONE);
    }

    @Override
    public void setRightActions(List<ActionElementImpl> actions) {
        addActions(rightActions, actions);
    }

    @Override
    public void setMargin(CardElementMargin margin) {
        // Replaces the row's layout params with match-width, wrap-height ones that carry the
        // margin converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(margin.getLeftMargin()), dp(margin.getTopMargin()), dp(margin.getRightMargin()), dp(margin.getBottomMargin()));
        view.setLayoutParams(params);
    }

    private void addActions(LinearLayout container, List<ActionElementImpl> actions) {
        // Clears any earlier buttons, so calling the setter again replaces the side instead of
        // adding to it.
        container.removeAllViews();
        for (ActionElementImpl action : actions) {
            action.addAction(container, null, null, null);
        }
    }

    /**
     * Converts dp to px with the display density and truncates the result, so 5 dp at density 1.5
     * is 7.5 px, which becomes 7.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
