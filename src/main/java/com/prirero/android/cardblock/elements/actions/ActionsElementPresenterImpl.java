/*
 * Applies an actions configuration to its view in three steps. The left and right action lists
 * each either enable and fill their side or disable it and log a warning. A margin with every side
 * filled is then sent to the view. Missing margin values fall back per side to 8 dp, so a partial
 * configuration keeps the sides it sets. A null configuration throws before any view call.
 */
package com.prirero.android.cardblock.elements.actions;

import com.prirero.android.cardblock.elements.CardElementMargin;

import java.util.List;

import common.Logger;

public class ActionsElementPresenterImpl implements ActionsElementContract.ActionsElementPresenter {

    private ActionsElementContract.ActionsElementView actionsElementView;

    /**
     * Defaults in dp for any side the configuration leaves unset; all four are equal.
     */
    public static final int MAIN_ACTION_CONTAINER_DEFAULT_LEFT_MARGIN_DP   = 8;
    public static final int MAIN_ACTION_CONTAINER_DEFAULT_TOP_MARGIN_DP    = 8;
    public static final int MAIN_ACTION_CONTAINER_DEFAULT_RIGHT_MARGIN_DP  = 8;
    public static final int MAIN_ACTION_CONTAINER_DEFAULT_BOTTOM_MARGIN_DP = 8;

    public ActionsElementPresenterImpl( ActionsElementContract.ActionsElementView actionsElementView ) {
        this.actionsElementView = actionsElementView;
    }

    @Override
    public void setup( ActionsElementConfig actionsConfig ) {
        if ( actionsConfig == null ) {
            throw new RuntimeException( "Actions config is NULL!" );
        }
        setupLeftActions( actionsConfig );
        setupRightActions( actionsConfig );
        setActionsMargin( actionsConfig );
    }

    public void setupLeftActions( ActionsElementConfig actionsConfig ) {
        List<ActionElementImpl> leftActions = actionsConfig.getLeftActions();
        // Null and empty lists are treated alike: the side is disabled rather than given an empty
        // list.
        if ( leftActions != null && !leftActions.isEmpty() ) {
            actionsElementView.enableLeftActions();
            actionsElementView.setLeftActions( leftActions );
        } else {
            actionsElementView.disableLeftActions();
            showWarningLog( "Block-Card: Actions left configuration is missing!" );
        }
    }

    public void setupRightActions( ActionsElementConfig actionsConfig ) {
        List<ActionElementImpl> rightActions = actionsConfig.getRightActions();
        if ( rightActions != null && !rightActions.isEmpty() ) {
            actionsElementView.enableRightActions();
            actionsElementView.setRightActions( rightActions );
        } else {
            actionsElementView.disableRightActions();
            showWarningLog( "Block-Card: Actions right configuration is missing!" );
        }
    }

    public void setActionsMargin( ActionsElementConfig actionsConfig ) {

        // For example, a margin with only left set to 16 reaches the view as 16, 8, 8, 8 for left,
        // top, right and bottom.
        CardElementMargin margin = actionsConfig.getCardElementMargin();

        if ( margin == null ) {
            margin = new CardElementMargin();
            margin.setLeftMargin( MAIN_ACTION_CONTAINER_DEFAULT_LEFT_MARGIN_DP );
            margin.setTopMargin( MAIN_ACTION_CONTAINER_DEFAULT_TOP_MARGIN_DP );
            margin.setRightMargin( MAIN_ACTION_CONTAINER_DEFAULT_RIGHT_MARGIN_DP );
            margin.setBottomMargin( MAIN_ACTION_CONTAINER_DEFAULT_BOTTOM_MARGIN_DP );
        } else {

            if ( margin.getLeftMargin() == null ) {
                margin.setLeftMargin( MAIN_ACTION_CONTAINER_DEFAULT_LEFT_MARGIN_DP );
            }

            if ( margin.getTopMargin() == null ) {
                margin.setTopMargin( MAIN_ACTION_CONTAINER_DEFAULT_TOP_MARGIN_DP );
            }

            if ( margin.getRightMargin() == null ) {
                margin.setRightMargin( MAIN_ACTION_CONTAINER_DEFAULT_RIGHT_MARGIN_DP );
            }

            if ( margin.getBottomMargin() == null ) {
                margin.setBottomMargin( MAIN_ACTION_CONTAINER_DEFAULT_BOTTOM_MARGIN_DP );
            }
        }

        // Each of the four sides is non-null by this point, whether it came from the configuration
        // or from a default.
        actionsElementView.setMargin( margin );
    }

    public void showWarningLog( String text ) {
        Logger.warn( text );
    }
}
