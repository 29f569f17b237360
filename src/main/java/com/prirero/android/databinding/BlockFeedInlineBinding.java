/*
 * Wraps the feed inline block layout and hands out its ten child views as typed final fields. A
 * caller either inflates the layout through one of the two inflate overloads or passes an existing
 * view to bind. Both paths end in bind, which searches the view tree once per id and then builds
 * the instance. The fields are never reassigned after construction, so holding the binding gives
 * direct access to the same views bind found.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.RelativeLayout;

public final class BlockFeedInlineBinding {
  /**
   * Kept private and reached only through getRoot, which returns the very object bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar imageProgress;

  @NonNull
  public final ImageView ivCommentImage;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final LinearLayout llInnerBlocks;

  @NonNull
  public final ImageView playFullScreenVideo;

  @NonNull
  public final RelativeLayout rlImage;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private BlockFeedInlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar imageProgress, @NonNull ImageView ivCommentImage,
      @NonNull ImageView ivProfile, @NonNull LinearLayout llActions,
      @NonNull LinearLayout llInnerBlocks, @NonNull ImageView playFullScreenVideo,
      @NonNull RelativeLayout rlImage, @NonNull TextView tvComment, @NonNull TextView tvName,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imageProgress = imageProgress;
    this.ivCommentImage = ivCommentImage;
    this.ivProfile = ivProfile;
    this.llActions = llActions;
    this.llInnerBlocks = llInnerBlocks;
    this.playFullScreenVideo = playFullScreenVideo;
    this.rlImage = rlImage;
    this.tvComment = tvComment;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockFeedInlineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockFeedInlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is done
    // separately below, so the inflater returns the layout's own root and not the parent, and bind
    // always receives that root.
    View root = inflater.inflate(R.layout.block_feed_inline, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root itself must be a ConstraintLayout, or the cast at construction throws
   * ClassCastException. Children are checked in field order, so only the first missing one is
   * reported.
   */
  @NonNull
  public static BlockFeedInlineBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    // Each successful lookup falls through to the next one. A null skips the rest of the block and
    // leaves id holding the id that failed.
    missingId: {
      id = R.id.imageProgress;
      ProgressBar imageProgress = rootView.findViewById(id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.ivCommentImage;
      ImageView ivCommentImage = rootView.findViewById(id);
      if (ivCommentImage == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.llActions;
      LinearLayout llActions = rootView.findViewById(id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.llInnerBlocks;
      LinearLayout llInnerBlocks = rootView.findViewById(id);
      if (llInnerBlocks == null) {
        break missingId;
      }

      id = R.id.playFullScreenVideo;
      ImageView playFullScreenVideo = rootView.findViewById(id);
      if (playFullScreenVideo == null) {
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

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new BlockFeedInlineBinding((ConstraintLayout) rootView, imageProgress, ivCommentImage,
          ivProfile, llActions, llInnerBlocks, playFullScreenVideo, rlImage, tvComment, tvName,
          tvTime);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
