/*
 * Checks that a view tree holds its two required children and exposes them, with the root, as
 * final fields; inflate builds the tree and delegates to bind, which also works on a tree the
 * caller already has. Children are checked in declaration order, and the first absent one stops
 * binding with a NullPointerException naming its ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import o.PlayerViewWrapper;

/**
 * Holds the same two required views as the landscape binding, interactiveContainer and
 * livePlayerView, under a ConstraintLayout root.
 */
public final class FragmentVirtualSessionPortraitBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout interactiveContainer;

  @NonNull
  public final PlayerViewWrapper livePlayerView;

  /**
   * Only bind calls this, after both children were found; the arguments are stored unchecked.
   */
  private FragmentVirtualSessionPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout interactiveContainer, @NonNull PlayerViewWrapper livePlayerView) {
    this.rootView = rootView;
    this.interactiveContainer = interactiveContainer;
    this.livePlayerView = livePlayerView;
  }

  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public final ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentVirtualSessionPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVirtualSessionPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; attaching is a separate
    // step so that bind always receives the inflated root.
    View root = inflater.inflate(2131624152, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVirtualSessionPortraitBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and goes to the throw, with id still naming the
    // lookup that failed.
    missingId: {
      id = R.id.interactive_container;
      ConstraintLayout interactiveContainer = rootView.findViewById(id);
      if (interactiveContainer == null) {
        break missingId;
      }

      id = R.id.live_player_view;
      PlayerViewWrapper livePlayerView = rootView.findViewById(id);
      if (livePlayerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws even though both children were
      // found.
      return new FragmentVirtualSessionPortraitBinding((ConstraintLayout) rootView,
          interactiveContainer, livePlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
