/*
 * Binds the block_feed_comment layout to typed references for its 21 looked-up children and its
 * ConstraintLayout root, which is also exposed as tvMainLayout. inflate builds the tree detached
 * from parent, optionally adds it, and passes the root to bind. bind resolves each id in turn,
 * stops at the first one not found, and throws a NullPointerException carrying that resource's
 * name. On success the private constructor stores every reference in a public final field, so a
 * binding keeps pointing at the same views.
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

import com.google.android.material.imageview.ShapeableImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.Guideline;
import o.PlayerViewWrapper;

/**
 * Holds no listeners or state beyond the view references. All behavior lives in the static inflate
 * and bind factories and in the private constructor.
 */
public final class BlockFeedCommentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so any TextView subclass with this id, Button included, satisfies the
   * lookup.
   */
  @NonNull
  public final TextView btnExpand;

  /**
   * Typed as plain View, so this lookup can fail only when the view is absent, never because of
   * its type. The same holds for moderatorBarBlockLineSeparator.
   */
  @NonNull
  public final View footerBlockLineSeparator;

  @NonNull
  public final Guideline gCenter;

  @NonNull
  public final ProgressBar imageProgress;

  @NonNull
  public final ImageView ivContextualMenu;

  @NonNull
  public final ImageView ivImage;

  /**
   * The lookup needs a ShapeableImageView, so a plain ImageView with this id throws
   * ClassCastException in bind.
   */
  @NonNull
  public final ShapeableImageView ivProfile;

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

  @NonNull
  public final PlayerViewWrapper pvVideo;

  @NonNull
  public final RelativeLayout rlImage;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvInfo;

  /**
   * Refers to the same object as rootView and getRoot(), and it is never searched for by id.
   */
  @NonNull
  public final ConstraintLayout tvMainLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSupplementary;

  /**
   * Takes the 22 views in the same order as the fields. bind is its only caller, so every argument
   * has already been null-checked.
   */
  private BlockFeedCommentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnExpand,
      @NonNull View footerBlockLineSeparator, @NonNull Guideline gCenter,
      @NonNull ProgressBar imageProgress, @NonNull ImageView ivContextualMenu,
      @NonNull ImageView ivImage, @NonNull ShapeableImageView ivProfile,
      @NonNull ImageView ivSupplementary, @NonNull LinearLayout llAttachments,
      @NonNull LinearLayout llFooterBlock, @NonNull LinearLayout llInnerBlocks,
      @NonNull LinearLayout llLeftActions, @NonNull LinearLayout llModeratorFooter,
      @NonNull LinearLayout llRightActions, @NonNull View moderatorBarBlockLineSeparator,
      @NonNull PlayerViewWrapper pvVideo, @NonNull RelativeLayout rlImage, @NonNull TextView tvComment,
      @NonNull TextView tvInfo, @NonNull ConstraintLayout tvMainLayout, @NonNull TextView tvName,
      @NonNull TextView tvSupplementary) {
    // These are assignments only, and nothing here inspects or changes the views.
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.footerBlockLineSeparator = footerBlockLineSeparator;
    this.gCenter = gCenter;
    this.imageProgress = imageProgress;
    this.ivContextualMenu = ivContextualMenu;
    this.ivImage = ivImage;
    this.ivProfile = ivProfile;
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
    this.tvComment = tvComment;
    this.tvInfo = tvInfo;
    this.tvMainLayout = tvMainLayout;
    this.tvName = tvName;
    this.tvSupplementary = tvSupplementary;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockFeedCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is left unattached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockFeedCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the layout's root as the return value, which bind must cast to
    // ConstraintLayout. Parent only supplies layout params.
    View root = inflater.inflate(R.layout.block_feed_comment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockFeedCommentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookup order decides which id is reported. If both ivImage and tvName are missing, the
    // message names ivImage because it is checked first.
    missingId: {
      id = R.id.btnExpand;
      TextView btnExpand = rootView.findViewById(id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.footerBlockLineSeparator;
      // The search starts at rootView itself, so a root carrying this id would be returned here.
      View footerBlockLineSeparator = rootView.findViewById(id);
      if (footerBlockLineSeparator == null) {
        break missingId;
      }

      id = R.id.gCenter;
      // A view with this id that is not a Guideline throws ClassCastException, not the missing-view
      // NullPointerException.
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

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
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
      // Typed as PlayerViewWrapper, so a view with this id of another type throws
      // ClassCastException here instead of being reported as missing.
      PlayerViewWrapper pvVideo = rootView.findViewById(id);
      if (pvVideo == null) {
        break missingId;
      }

      id = R.id.rlImage;
      RelativeLayout rlImage = rootView.findViewById(id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      // The root doubles as tvMainLayout without a lookup. A root that is not a ConstraintLayout
      // throws ClassCastException here, after the 19 lookups above have succeeded. A missing id
      // among those 19 is reported first.
      ConstraintLayout tvMainLayout = (ConstraintLayout) rootView;

      // This lookup comes after the root cast, so a root that is not a ConstraintLayout and also
      // lacks tvName fails with ClassCastException, not with the missing-view message.
      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all 21 ids resolved.
      id = R.id.tvSupplementary;
      TextView tvSupplementary = rootView.findViewById(id);
      if (tvSupplementary == null) {
        break missingId;
      }

      // By this point the root has already passed the ConstraintLayout cast at tvMainLayout, so this
      // cast cannot fail.
      return new BlockFeedCommentBinding((ConstraintLayout) rootView, btnExpand,
          footerBlockLineSeparator, gCenter, imageProgress, ivContextualMenu, ivImage, ivProfile,
          ivSupplementary, llAttachments, llFooterBlock, llInnerBlocks, llLeftActions,
          llModeratorFooter, llRightActions, moderatorBarBlockLineSeparator, pvVideo, rlImage,
          tvComment, tvInfo, tvMainLayout, tvName, tvSupplementary);
    }
    // getResourceName gives the package-qualified form, for example pkg:id/tvSupplementary, which
    // becomes the end of the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
