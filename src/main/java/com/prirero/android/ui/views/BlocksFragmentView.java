/*
 * Lays out a screen's blocks in a scrolling RelativeLayout: one full-width column on phones, a
 * two-column grid on tablets. rebuildBlocks reuses the fragment's BlockCreator for each BlockInfo
 * it already knows or makes a new one, then positions each view through placeLeft, placeRight and
 * placeFull. Those methods share the state in LayoutState, which each rebuild resets first: the
 * last view of each column, each column's height in grid units and a pending stack-below request.
 * Afterwards the fragment's creator list is replaced by the creators this pass used.
 */
package com.prirero.android.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.BlocksNavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.models.block.common.HintEditTextBlockCreator;
import com.prirero.android.models.navdoc.NavDoc;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.widget.ScrollView;

import common.ErrorReporter;
import o.MainApplication;
import o.NavHolder;

public final class BlocksFragmentView extends NavHolder<NavDoc, BlocksNavFragment> {

  /**
   * Field initializers run after super(...) returns and before the constructor body, so layout
   * already exists when applyTheme() is called below.
   */
  private LayoutState layout = new LayoutState(
      getRootView());

  public BlocksFragmentView(final BlocksNavFragment fragment,
      final NavDoc navDoc,
      final View rootView) {
    super(fragment, navDoc, rootView);
    applyTheme();
  }

  /**
   * While null, rebuildBlocks returns without touching the screen.
   */
  public List<BlockInfo<?, ?>> blockInfos;

  public enum GroupBelowPrevious {
    NONE, LEFT, RIGHT
  }

  public final void rebuildBlocks() {
    synchronized (this) {
      // Read once so the whole pass works on one list even if the public field is reassigned
      // meanwhile.
      List<BlockInfo<?, ?>> blocksInfos = blockInfos;
      if (blocksInfos == null) return;

      // A list of the created blocks.
      List<BlockCreator<?, ?, ?>> newBlockCreators = new ArrayList<>();

      // Resetting the column state makes the first blocks align to the parent top and both heights
      // count from zero.
      layout.container.removeAllViews();
      layout.scroller.scrollTo(0, 0);
      layout.lastBlockView = null;
      layout.rightBlockView = null;
      layout.leftHeight = 0;
      layout.rightHeight = 0;
      layout.pendingGroup = GroupBelowPrevious.NONE;

      // Reused block views keep the same LayoutParams, and addRule adds to the rules already
      // there, so every position rule from the last pass is removed first; otherwise old BELOW or
      // LEFT_OF rules would mix with the new ones.
      for (BlockCreator blockCreator : getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()) {
        RelativeLayout.LayoutParams blockLayoutParams = (RelativeLayout.LayoutParams) blockCreator.viewHolder.getBlockView().getLayoutParams();
        for (HomePositionRules positionRule : HomePositionRules
            .values()) {
          blockLayoutParams.removeRule(positionRule.ruleId);
        }
      }

      // Create separator view for 2 columns blocks
      LayoutInflater inflater = getFragment().getActivity().getLayoutInflater();
      // The separator is added first; half-width blocks use its id in LEFT_OF and RIGHT_OF, so
      // they sit on either side of it.
      layout.anchorView = inflater
          .inflate(R.layout.block_separator,
              layout.container, false);
      layout.container.addView(layout.anchorView);

      // Incremented before use, so blocks are numbered from 1 in list order and the number is
      // handed to the creator on both paths.
      int id = 0;
      JsonNode navDocTheme = ThemeHelper.getInstance().getTheme().getNav(navDoc);

      for (BlockInfo blockInfo : blocksInfos) {
        ++id;
        // The first existing creator whose isFromBlockInfo matches is reused; null means none
        // does.
        BlockCreator blockCreator = findCreator(blockInfo);
        try {
          // If this block info is not known, make a new block creator for it, otherwise update the existing one.
          if (blockCreator == null) {
            blockCreator = blockInfo.getNewBlockCreator().createNewBlockView(layout.container, id)
                .withNavThemeDirectives(navDocTheme).registerReloadTriggers().adjustViewHeight();
          } else {
            blockCreator = blockCreator.withUpdatedBlockInfo(blockInfo).withNewViewId(id);
          }

          final BlockCreator b = blockCreator;
          // blockCreator is reassigned above and so can't be captured by the lambda; the final
          // copy b is captured instead.
          blockCreator.loadLazyBlockData(() -> b.setupBlockView().themeBlockView());
          final ViewGroup blockView = blockCreator.viewHolder.getBlockView();

          BlockInfo.UiInfo uiInfo = blockCreator.getUiInfo();
          layoutBlock:
          if (uiInfo != null) {
            BlockInfo.UiInfo.Width width = uiInfo.getWidth();
            int multiplier = uiInfo.getHeight().getHeightMultiplier();
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blockView.getLayoutParams();
            if (MainApplication.instance.isTablet()) {
              // A pending request overrides the height balancing for this one block: FULL width
              // spans both columns, anything else goes into the column the previous block
              // recorded.
              if (layout.pendingGroup != BlocksFragmentView.GroupBelowPrevious.NONE) {
                if (width == BlockInfo.UiInfo.Width.FULL) {
                  placeFull(layoutParams, blockView, multiplier);
                } else if (layout.pendingGroup == GroupBelowPrevious.LEFT) {
                  placeLeft(layoutParams, blockView, multiplier);
                } else {
                  placeRight(layoutParams, blockView, multiplier);
                }
                layout.pendingGroup = BlocksFragmentView.GroupBelowPrevious.NONE;
              } else {
                // With equal columns, any width other than FULL starts on the left. Example: left
                // 2, right 2, a half block of multiplier 1 goes left and makes left 3.
                if (layout.leftHeight == layout.rightHeight) {
                  if (width != BlockInfo.UiInfo.Width.FULL) {
                    placeLeft(layoutParams, blockView, multiplier);
                  } else {
                    placeFull(layoutParams, blockView, multiplier);
                  }
                } else if (layout.leftHeight > layout.rightHeight) // left is higher than right
                {
                  if (width == BlockInfo.UiInfo.Width.HALF) {
                    placeRight(layoutParams, blockView, multiplier);
                  } else {
                    placeFull(layoutParams, blockView, multiplier);
                  }
                } else if (layout.leftHeight < layout.rightHeight) // left is lower than right
                {
                  if (width == BlockInfo.UiInfo.Width.HALF) {
                    placeLeft(layoutParams, blockView, multiplier);
                  } else {
                    placeFull(layoutParams, blockView, multiplier);
                  }
                }
              }
            } else {
              placeFull(layoutParams, blockView, multiplier);
            }

            // remove block margins for some block types; these skip the rest of the layout step
            BlockInfo currentBlockInfo = blockCreator.getBlockInfo();
            if (currentBlockInfo != null) {
              switch (currentBlockInfo.getBlockType()) {
                case BANNER_IMAGE:
                  layoutParams.leftMargin = 0;
                  layoutParams.rightMargin = 0;
                  break layoutBlock;
                case SEPARATOR:
                case TOGGLE:
                case LIST_HEADER:
                  layoutParams.leftMargin = 0;
                  layoutParams.rightMargin = 0;
                  layoutParams.topMargin = 0;
                  layoutParams.bottomMargin = 0;
                  break layoutBlock;
              }
            }

            blockView.setLayoutParams(layoutParams);

            // placeFull also sets rightBlockView, so a full-width block records RIGHT here and the
            // next non-full block goes into the right column.
            if (uiInfo.isNextBlockBelowRequired()) {
              if (blockView == layout.rightBlockView) {
                layout.pendingGroup = BlocksFragmentView.GroupBelowPrevious.RIGHT;
              } else {
                layout.pendingGroup = BlocksFragmentView.GroupBelowPrevious.LEFT;
              }
            }
          }
          // A view can have only one parent and addView throws if it already has one, so a reused
          // view is first detached from wherever it still sits.
          if (blockCreator.viewHolder.getBlockView().getParent() != null) {
            ((ViewGroup) blockCreator.viewHolder.getBlockView().getParent())
                .removeView(blockCreator.viewHolder.getBlockView());
          }
          layout.container.addView(blockCreator.viewHolder.getBlockView());
          newBlockCreators.add(blockCreator);
        } catch (Exception e) {
          // The failing block is skipped; its creator is not in newBlockCreators, so an existing
          // one is unregistered and dropped below like any unused one.
          ErrorReporter.report("Malformed block's data found for: " + blockInfo.getId(), e);
        }
      }

      (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()).removeAll(newBlockCreators);
      // After removeAll, only creators not used in this pass remain; each is unregistered before
      // the list is refilled with this pass's creators in blockInfos order.
      for (BlockCreator blockCreator : getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()) {
        blockCreator.unregisterFromChanges();
      }
      (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()).clear();
      (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()).addAll(newBlockCreators);
      focusHintBlock();
    }
  }

  /**
   * With no fragment the scanned list is empty and the result is null.
   */
  private BlockCreator<?, ?, ?> findCreator(BlockInfo<?, ?> blockInfo) {
    for (BlockCreator blockCreator : getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()) {
      if (blockCreator.isFromBlockInfo(blockInfo)) {
        return blockCreator;
      }
    }
    return null;
  }

  /**
   * Opens the keyboard only when exactly one hint edit text block exists; with none or several,
   * focus is left alone.
   */
  private void focusHintBlock() {
    List<BlockCreator<?, ?, ?>> creators = getFragment() != null
            ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList();
    // Keep only the hint edit text blocks.
    List<BlockCreator> hintBlocks = new ArrayList<>();
    for (BlockCreator creator : creators) {
      if (creator instanceof HintEditTextBlockCreator) hintBlocks.add(creator);
    }
    if (hintBlocks.size() == 1) {
      ((HintEditTextBlockCreator) hintBlocks.get(0)).focusEditTextAndShowSoftKeyboard();
    }
  }

  /**
   * Pins the block between the parent's left edge and the separator, with half the separator width
   * as right margin so the gap is split, stacks it, and adds its multiplier to the left height.
   */
  private void placeLeft(RelativeLayout.LayoutParams layoutParams, final ViewGroup blockView,
      int heightMultiplier) {
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams.addRule(RelativeLayout.LEFT_OF, layout.anchorView.getId());
    layoutParams.rightMargin = (int) blockView.getContext().getResources()
        .getDimension(R.dimen.block_anchor_width) / 2;
    alignBelowLeft(layoutParams);
    layout.lastBlockView = blockView;
    layout.leftHeight = layout.leftHeight + heightMultiplier;
  }

  /**
   * lastBlockView is set by placeLeft and placeFull, so a left block lands under whichever of
   * those ran last; before either, it aligns to the top.
   */
  private void alignBelowLeft(RelativeLayout.LayoutParams layoutParams) {
    if (layout.lastBlockView != null) {
      layoutParams.addRule(RelativeLayout.BELOW, layout.lastBlockView.getId());
    } else {
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    }
  }

  private void placeRight(RelativeLayout.LayoutParams layoutParams, final ViewGroup blockView,
      int heightMultiplier) {
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.addRule(RelativeLayout.RIGHT_OF, layout.anchorView.getId());
    layoutParams.leftMargin = (int) blockView.getContext().getResources()
        .getDimension(R.dimen.block_anchor_width) / 2;
    alignBelowRight(layoutParams);
    layout.rightBlockView = blockView;
    layout.rightHeight = layout.rightHeight + heightMultiplier;
  }

  private void alignBelowRight(RelativeLayout.LayoutParams layoutParams) {
    if (layout.rightBlockView != null) {
      layoutParams.addRule(RelativeLayout.BELOW, layout.rightBlockView.getId());
    } else {
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    }
  }

  /**
   * Spans both edges with the full separator width as side margins and stacks under the taller
   * column's last view, ties going left. Both heights then become that column's new total and both
   * last views this block, so either column continues below it. Example: left 3, right 1,
   * multiplier 2 gives BELOW lastBlockView and both heights 5.
   */
  private void placeFull(RelativeLayout.LayoutParams layoutParams, final ViewGroup blockView,
      int heightMultiplier) {
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.leftMargin = layoutParams.rightMargin = (int) blockView.getContext().getResources()
        .getDimension(R.dimen.block_anchor_width);
    if (layout.leftHeight >= layout.rightHeight) {
      alignBelowLeft(layoutParams);
      layout.leftHeight = layout.leftHeight + heightMultiplier;
      layout.rightHeight = layout.leftHeight;
    } else {
      alignBelowRight(layoutParams);
      layout.rightHeight = layout.rightHeight + heightMultiplier;
      layout.leftHeight = layout.rightHeight;
    }
    layout.lastBlockView = blockView;
    layout.rightBlockView = blockView;
  }

  @Override
  public final void applyTheme() {
    super.applyTheme();
    JsonNode navDocTheme = ThemeHelper.getInstance().getTheme().getNav(navDoc);
    Themer.applyViewWithKey("view", layout.container, navDocTheme, ContrastModeColor.Background4);
    Themer.applyScrollView("view", layout.scroller, navDocTheme, null);
  }

  /**
   * Re-themes every current block with a freshly read nav theme before restyling the container.
   */
  @Override
  public final void bind() {
    JsonNode navDocTheme = ThemeHelper.getInstance().getTheme().getNav(navDoc);
    for (BlockCreator blockCreator : getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()) {
      blockCreator.withNavThemeDirectives(navDocTheme).reThemeBlockView();
    }
    applyTheme();
  }

  /**
   * Rebuilds the blocks when the screen is refreshed.
   */
  @Override
  public final void setupViews() {
    rebuildBlocks();
  }

  /**
   * Only empties the container and scrolls up; column state and the fragment's creator list stay
   * as they were until the next rebuildBlocks resets them.
   */
  public final void clearLayout() {
    layout.container.removeAllViews();
    layout.scroller.scrollTo(0, 0);
  }

  @Override
  public final NavHolder.Holder holder() {
    return layout;
  }

  /**
   * Views found once in the root view, plus the placement state that rebuildBlocks resets and the
   * place methods read and update.
   */
  public final class LayoutState extends NavHolder.Holder {
    protected final RelativeLayout container;
    protected final ScrollView scroller;

    // View that holds the last block added in the right column.
    ViewGroup rightBlockView;
    // View that separates the 2 columns.
    View anchorView;
    // View that holds the last block added in the left column.
    ViewGroup lastBlockView;

    // Flag that indicates that the following block must be put below the previously built one.
    GroupBelowPrevious pendingGroup = GroupBelowPrevious.NONE;
    // The total height in grid units of the left column blocks and right column blocks.
    int leftHeight = 0, rightHeight = 0;

    public LayoutState(final View rootView) {
      super(rootView);

      scroller = rootView.findViewById(R.id.scroller);
      container = rootView.findViewById(R.id.blocks_container);
    }
  }


  // Directives used to layout the blocks according to the specified spec.
  public enum HomePositionRules {
    /**
     * rebuildBlocks removes each listed rule from reused views; the list holds every rule the
     * place methods add, so a rule added there without an entry here would survive into the next
     * pass.
     */
    ALIGN_PARENT_LEFT(RelativeLayout.ALIGN_PARENT_LEFT),
    ALIGN_PARENT_RIGHT(RelativeLayout.ALIGN_PARENT_RIGHT),
    LEFT_OF(RelativeLayout.LEFT_OF),
    RIGHT_OF(RelativeLayout.RIGHT_OF),
    ALIGN_PARENT_TOP(RelativeLayout.ALIGN_PARENT_TOP),
    BELOW(RelativeLayout.BELOW);

    HomePositionRules(int ruleId) {
      this.ruleId = ruleId;
    }

    final int ruleId;
  }
}
