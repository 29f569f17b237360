package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import common.PlayerControlsView;

/**
 * Binds view_player_controls_empty. Its root is a PlayerControlsView, and no child views are bound
 * here.
 */
public final class ViewPlayerControlsEmptyBinding {
  @NonNull
  private final PlayerControlsView rootView;

  private ViewPlayerControlsEmptyBinding(@NonNull PlayerControlsView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public PlayerControlsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerControlsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerControlsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_player_controls_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerControlsEmptyBinding bind(@NonNull View rootView) {
    // A null cast would succeed, so this check stops a binding from wrapping null. A root of
    // another type throws ClassCastException in the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewPlayerControlsEmptyBinding((PlayerControlsView) rootView);
  }
}
