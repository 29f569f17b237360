/*
 * Inflates or accepts a view tree and confirms that its two required children exist before
 * exposing them as final fields; the first absent ID ends binding with a NullPointerException that
 * names it.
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
 * Binding for a layout that needs only interactiveContainer and livePlayerView under a
 * ConstraintLayout root. The portrait binding exposes the same two fields.
 */
public final class FragmentVirtualSessionLandBinding {
  /**
   * Private root; getRoot returns it as a plain View and getRootLayout as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout interactiveContainer;

  @NonNull
  public final PlayerViewWrapper livePlayerView;

  /**
   * Reached only from bind, after both lookups have returned non-null views.
   */
  private FragmentVirtualSessionLandBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentVirtualSessionLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVirtualSessionLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false; attaching, when
    // requested, is done next and needs a non-null parent.
    View root = inflater.inflate(2131624150, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVirtualSessionLandBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the ID being looked up, so a break leaves it naming the missing view;
    // interactive_container is checked before live_player_view, so it is the one reported if both
    // are absent.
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

      // The root must be a ConstraintLayout, or this cast throws after both lookups pass.
      return new FragmentVirtualSessionLandBinding((ConstraintLayout) rootView, interactiveContainer,
          livePlayerView);
    }
    // getResourceName converts that ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
