/*
 * Builds and themes a card block. setupBlockView fills the view holder's card layout with views
 * from the card elements in the block info's embedded data and hides the placeholder image.
 * themeBlockView sets the card's background and, when an action is configured, a click handler
 * that runs a script. Element views are added only while cardElements is still null, so a list
 * injected through setCardElements skips that step. The background uses the contrast-mode color
 * when an appearance is active, otherwise the theme's configured color, and falls back to opaque
 * white.
 */
package com.prirero.android.cardblock;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirero.android.cardblock.data.CardBlockAction;
import com.prirero.android.cardblock.data.CardBlockContent;
import com.prirero.android.cardblock.data.CardBlockInfo;
import com.prirero.android.cardblock.elements.CardElement;
import com.prirero.android.cardblock.elements.CardElementImpl;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

import androidx.cardview.widget.CardView;

import common.Logger;
import o.ScriptRunner;
import o.ServiceLocator;

public class CardBlockCreator extends NewBlockCreator<CardBlockContent, CardBlockCreator.CardBlockViewHolder> {

  /**
   * ARGB hex for fully opaque white, parsed with Color.parseColor at each use as the fallback card
   * color.
   */
  public static final String CARD_DEFAULT_WHITE_BACKGROUND_COLOR = "#ffffffff";
  private List<CardElementImpl> cardElements;
  /**
   * Resolved once per creator from the ServiceLocator when the instance is constructed.
   */
  private final ContrastModeHelper contrastModeHelper = ServiceLocator.contrastModeHelper();


  @Override
  public BlockCreator setupBlockView() {
    super.setupBlockView();
    // A non-null list means setup already ran or elements were injected, so repeated calls do not
    // add the views twice.
    if ( cardElements == null ) {
      cardElements = new ArrayList<>();
      CardBlockInfo cardBlockInfo = (CardBlockInfo) getBlockInfo();
      // Without embedded data the empty list stays, so no element views are added but the
      // placeholder is still hidden.
      if ( cardBlockInfo.getEmbeddedBlockData() != null ) {
        cardElements = cardBlockInfo.getEmbeddedBlockData().getElements();
      }
      addCardElementsViews();
      hideCardPlaceHolder();
    }
    return this;
  }

  public void addCardElementsViews() {
    try {
      if ( viewHolder != null ) {
        // If any element throws, the catch below logs it and the loop stops, leaving the views
        // added so far in the layout.
        for ( CardElement element : cardElements ) {
          // getView is read only after setupView, which receives the whole item view rather than
          // the card layout.
          element.setupView( viewHolder.itemView );
          View view = element.getView();
          viewHolder.blockCardLayout.addView( view );
        }
      }
    } catch ( Exception exc ) {
      Logger.log( exc );
    }
  }

  public void hideCardPlaceHolder() {
    if ( viewHolder != null ) {
      // Match-parent width and wrap-content height let the layout size itself to the added element
      // views once the placeholder is gone.
      viewHolder.blockCardLayout.setLayoutParams( new FrameLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
      viewHolder.cardBlockPlaceholder.setVisibility( View.GONE );
    }
  }

  @Override
  public BlockCreator themeBlockView() {
    setCardBackgroundColor();
    setActionClickListener();
    return this;
  }

  public void setCardBackgroundColor() {
    try {
      CardBlockInfo cardBlockInfo = (CardBlockInfo) getBlockInfo();

      // The configured color is used only when the theme exists and its color string is non-null
      // and non-empty; missing embedded data throws here and ends in the catch.
      if ( cardBlockInfo.getEmbeddedBlockData().getCardBlockTheme() != null                  &&
          cardBlockInfo.getEmbeddedBlockData().getCardBlockTheme().getBackgroundColor() != null &&
          !cardBlockInfo.getEmbeddedBlockData().getCardBlockTheme().getBackgroundColor().isEmpty() ) {
        String color = cardBlockInfo.getEmbeddedBlockData().getCardBlockTheme().getBackgroundColor();
        ((CardView) viewHolder.rootCardView).setCardBackgroundColor( contrastModeHelper.hasAppearance() ?
                                                                         contrastModeHelper.getColor( ContrastModeColor.Background3, Color.parseColor( CARD_DEFAULT_WHITE_BACKGROUND_COLOR ) ) :
                                                                         ThemeHelper.getInstance().colorOrDefault( color, Color.parseColor( CARD_DEFAULT_WHITE_BACKGROUND_COLOR ) ) );
      } else {
        ((CardView) viewHolder.rootCardView).setCardBackgroundColor( contrastModeHelper.hasAppearance() ?
                                                                         contrastModeHelper.getColor( ContrastModeColor.Background3, Color.parseColor( CARD_DEFAULT_WHITE_BACKGROUND_COLOR ) ) :
                                                                         Color.parseColor( CARD_DEFAULT_WHITE_BACKGROUND_COLOR ) );
      }
    } catch ( Exception exc ) {
      // The fallback repeats the else branch, so an exception above ends in the same color a card
      // without a theme gets.
      showErrorLog( "Block-Card - Exception while setting the background color card: " + exc );
      ((CardView) viewHolder.rootCardView).setCardBackgroundColor( contrastModeHelper.hasAppearance() ?
                                                                       contrastModeHelper.getColor( ContrastModeColor.Background3, Color.parseColor( CARD_DEFAULT_WHITE_BACKGROUND_COLOR ) ) :
                                                                       Color.parseColor( CARD_DEFAULT_WHITE_BACKGROUND_COLOR ) );
    }
  }

  private void setActionClickListener() {
    CardBlockInfo cardBlockInfo = (CardBlockInfo) getBlockInfo();
    // Cards without embedded data or without an action get no setOnClickListener call, so a
    // listener set earlier on the root is left in place.
    CardBlockAction action = cardBlockInfo.getEmbeddedBlockData() != null ? cardBlockInfo.getEmbeddedBlockData().getCardBlockAction() : null;
    if ( action != null ) {
      viewHolder.rootCardView.setOnClickListener( ( v ) -> {
        // Tapping the card runs the configured script through a runscript deep link
        List<String> list = new ArrayList<>();
        // The path is placed inside quotes as given and the params text goes in unquoted, so
        // params must already be JSON; path a/b with params {"x":1} gives
        // runscript?{"path":"a/b","params":{"x":1}}.
        list.add( "spotme://runscript?{\"path\":\"" + action.getActionPath() + "\",\"params\":" + action.getActionParams() + "}" );
        ScriptRunner.run( list );
      } );
    }
  }

  public void showErrorLog( String text ) {
    Logger.error( text );
  }

  public void setCardBlockViewHolder( CardBlockViewHolder viewHolder ) {
    this.viewHolder = viewHolder;
  }

  public void setCardElements( List<CardElementImpl> cardElements ) {
    this.cardElements = cardElements;
  }

  /**
   * rootCardView is the passed view itself and is cast to CardView when coloring, so it must be a
   * CardView; the other two views are found inside it by id.
   */
  public static class CardBlockViewHolder extends BlockViewHolder {
    public ViewGroup rootCardView;
    public LinearLayout blockCardLayout;
    public ImageView cardBlockPlaceholder;

    public CardBlockViewHolder( ViewGroup cardBlockView ) {
      super( cardBlockView );
      rootCardView = cardBlockView;
      blockCardLayout = cardBlockView.findViewById( R.id.blockCardLayout );
      cardBlockPlaceholder = cardBlockView.findViewById( R.id.cardBlockPlaceholder );
    }

    public LinearLayout getBlockCardLayout() {
      return blockCardLayout;
    }
  }
}
