/*
 * Binds the block_feed_comment_elevated layout by wrapping only its CardView root. inflate creates
 * the root detached, adds it to parent when attachToParent is true, and passes it to bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import androidx.cardview.widget.CardView;

public final class BlockFeedCommentElevatedBinding {
  @NonNull
  private final CardView rootView;

  private BlockFeedCommentElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockFeedCommentElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockFeedCommentElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_feed_comment_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockFeedCommentElevatedBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail with a message naming rootView. A root that is not
    // a CardView fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BlockFeedCommentElevatedBinding((CardView) rootView);
  }
}
