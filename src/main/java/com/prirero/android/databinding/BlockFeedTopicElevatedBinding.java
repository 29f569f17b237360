/*
 * Wraps the elevated feed topic layout, whose root is a CardView, and exposes only that root. The
 * inflate overloads delegate to bind, which performs no child lookups.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import androidx.cardview.widget.CardView;

public final class BlockFeedTopicElevatedBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Private, and reached only through bind after its null check and cast.
   */
  private BlockFeedTopicElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockFeedTopicElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockFeedTopicElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens separately, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.block_feed_topic_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockFeedTopicElevatedBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java. Without this check, a null root would be
    // wrapped silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any CardView is accepted. Any other view type throws ClassCastException.
    return new BlockFeedTopicElevatedBinding((CardView) rootView);
  }
}
