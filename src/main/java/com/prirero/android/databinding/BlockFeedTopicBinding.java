/*
 * Binds the feed topic block layout: a ConstraintLayout root plus twenty-one public references.
 * They are text views, image views, linear-layout containers, a guideline, a progress bar, a
 * relative layout, two plain views and a PlayerViewWrapper. One of them, tvMainLayout, is the root
 * itself, so bind performs twenty id lookups and one cast before calling the private constructor.
 * Both inflate overloads inflate the layout, optionally attach it to a parent, and hand the root
 * to bind. A missing id ends in a NullPointerException that names it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.RelativeLayout;
import o.PlayerViewWrapper;

public final class BlockFeedTopicBinding {
  /**
   * Private here, but the same object is also public as tvMainLayout, so both names refer to a
   * single view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnExpand;

  /**
   * Typed as a plain View, so a view of any class carrying this id passes the lookup.
   */
  @NonNull
  public final View footerBlockLineSeparator;

  /**
   * A Guideline is a View subclass, so it is found by id like any other child.
   */
  @NonNull
  public final Guideline gCenter;

  @NonNull
  public final ProgressBar imageProgress;

  @NonNull
  public final ImageView ivContextualMenu;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivSupplementary;

  @NonNull
  public final LinearLayout llAttachments;

  @NonNull
  public final LinearLayout llFooterBlock;

  @NonNull
  public final LinearLayout llInnerBlocks;

  @NonNull
  public final LinearLayout llLeftActions;

  @NonNull
  public final LinearLayout llModeratorFooter;

  @NonNull
  public final LinearLayout llRightActions;

  @NonNull
  public final View moderatorBarBlockLineSeparator;

  /**
   * The lookup result is assigned to this type. If the view with this id is of another class, the
   * assignment in bind throws ClassCastException instead of the view being reported missing.
   */
  @NonNull
  public final PlayerViewWrapper pvVideo;

  @NonNull
  public final RelativeLayout rlImage;

  @NonNull
  public final TextView tvDescription;

  /**
   * Never looked up by id: bind stores the cast root here, so this is always the instance getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout tvMainLayout;

  @NonNull
  public final TextView tvSupplementary;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private. Bind calls it only after all twenty lookups succeed and the root cast passes, so
   * every field is non-null.
   */
  private BlockFeedTopicBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnExpand,
      @NonNull View footerBlockLineSeparator, @NonNull Guideline gCenter,
      @NonNull ProgressBar imageProgress, @NonNull ImageView ivContextualMenu,
      @NonNull ImageView ivImage, @NonNull ImageView ivSupplementary,
      @NonNull LinearLayout llAttachments, @NonNull LinearLayout llFooterBlock,
      @NonNull LinearLayout llInnerBlocks, @NonNull LinearLayout llLeftActions,
      @NonNull LinearLayout llModeratorFooter, @NonNull LinearLayout llRightActions,
      @NonNull View moderatorBarBlockLineSeparator, @NonNull PlayerViewWrapper pvVideo,
      @NonNull RelativeLayout rlImage, @NonNull TextView tvDescription,
      @NonNull ConstraintLayout tvMainLayout, @NonNull TextView tvSupplementary,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.footerBlockLineSeparator = footerBlockLineSeparator;
    this.gCenter = gCenter;
    this.imageProgress = imageProgress;
    this.ivContextualMenu = ivContextualMenu;
    this.ivImage = ivImage;
    this.ivSupplementary = ivSupplementary;
    this.llAttachments = llAttachments;
    this.llFooterBlock = llFooterBlock;
    this.llInnerBlocks = llInnerBlocks;
    this.llLeftActions = llLeftActions;
    this.llModeratorFooter = llModeratorFooter;
    this.llRightActions = llRightActions;
    this.moderatorBarBlockLineSeparator = moderatorBarBlockLineSeparator;
    this.pvVideo = pvVideo;
    this.rlImage = rlImage;
    this.tvDescription = tvDescription;
    this.tvMainLayout = tvMainLayout;
    this.tvSupplementary = tvSupplementary;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockFeedTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockFeedTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is a separate step so that the
    // returned view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.block_feed_topic, parent, false);
    // If the flag is true while parent is null, addView fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for twenty ids in field order. For example, if
   * tvDescription is absent, the sixteen lookups before it succeed, id is left as
   * R.id.tvDescription, the root cast is never reached, and the exception names tvDescription.
   */
  @NonNull
  public static BlockFeedTopicBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    // id is declared outside the labeled block, so the value set just before a failed lookup is
    // still readable after the break.
    missingId: {
      id = R.id.btnExpand;
      TextView btnExpand = rootView.findViewById(id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.footerBlockLineSeparator;
      View footerBlockLineSeparator = rootView.findViewById(id);
      if (footerBlockLineSeparator == null) {
        break missingId;
      }

      id = R.id.gCenter;
      Guideline gCenter = rootView.findViewById(id);
      if (gCenter == null) {
        break missingId;
      }

      id = R.id.imageProgress;
      ProgressBar imageProgress = rootView.findViewById(id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.ivContextualMenu;
      ImageView ivContextualMenu = rootView.findViewById(id);
      if (ivContextualMenu == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivSupplementary;
      ImageView ivSupplementary = rootView.findViewById(id);
      if (ivSupplementary == null) {
        break missingId;
      }

      id = R.id.llAttachments;
      LinearLayout llAttachments = rootView.findViewById(id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.llFooterBlock;
      LinearLayout llFooterBlock = rootView.findViewById(id);
      if (llFooterBlock == null) {
        break missingId;
      }

      id = R.id.llInnerBlocks;
      LinearLayout llInnerBlocks = rootView.findViewById(id);
      if (llInnerBlocks == null) {
        break missingId;
      }

      id = R.id.llLeftActions;
      LinearLayout llLeftActions = rootView.findViewById(id);
      if (llLeftActions == null) {
        break missingId;
      }

      id = R.id.llModeratorFooter;
      LinearLayout llModeratorFooter = rootView.findViewById(id);
      if (llModeratorFooter == null) {
        break missingId;
      }

      id = R.id.llRightActions;
      LinearLayout llRightActions = rootView.findViewById(id);
      if (llRightActions == null) {
        break missingId;
      }

      id = R.id.moderatorBarBlockLineSeparator;
      View moderatorBarBlockLineSeparator = rootView.findViewById(id);
      if (moderatorBarBlockLineSeparator == null) {
        break missingId;
      }

      id = R.id.pvVideo;
      PlayerViewWrapper pvVideo = rootView.findViewById(id);
      if (pvVideo == null) {
        break missingId;
      }

      id = R.id.rlImage;
      RelativeLayout rlImage = rootView.findViewById(id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root is cast rather than searched for. If the root is not a ConstraintLayout,
      // ClassCastException is thrown here, but only after the earlier children were all found. A
      // missing earlier child is reported first.
      ConstraintLayout tvMainLayout = (ConstraintLayout) rootView;

      // Lookups resume after the cast, so a missing tvSupplementary, tvTime or tvTitle is reported
      // only once the root is known to be a ConstraintLayout.
      id = R.id.tvSupplementary;
      TextView tvSupplementary = rootView.findViewById(id);
      if (tvSupplementary == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object already stored in tvMainLayout.
      return new BlockFeedTopicBinding((ConstraintLayout) rootView, btnExpand,
          footerBlockLineSeparator, gCenter, imageProgress, ivContextualMenu, ivImage, ivSupplementary,
          llAttachments, llFooterBlock, llInnerBlocks, llLeftActions, llModeratorFooter,
          llRightActions, moderatorBarBlockLineSeparator, pvVideo, rlImage, tvDescription,
          tvMainLayout, tvSupplementary, tvTime, tvTitle);
    }
    // The message is built from the full resource name of whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
