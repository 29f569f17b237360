/*
 * Binds a one-child layout: bind requires live_player_view, and inflate loads the layout and
 * passes its root to bind, so both routes fail the same way when that view is absent.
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
 * Smallest of the session bindings: one required PlayerViewWrapper under a ConstraintLayout root.
 */
public final class FragmentVirtualSessionPipBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerViewWrapper livePlayerView;

  private FragmentVirtualSessionPipBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerViewWrapper livePlayerView) {
    this.rootView = rootView;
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
  public static FragmentVirtualSessionPipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVirtualSessionPipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params; addView below attaches the
    // root, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(2131624151, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVirtualSessionPipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.live_player_view;
      PlayerViewWrapper livePlayerView = rootView.findViewById(id);
      if (livePlayerView == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view message.
      return new FragmentVirtualSessionPipBinding((ConstraintLayout) rootView, livePlayerView);
    }
    // The failed ID is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
