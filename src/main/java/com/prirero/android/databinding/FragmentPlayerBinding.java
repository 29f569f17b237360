/*
 * Collects typed references to the views of a layout that holds two buttons, a Toolbar, a TextView
 * and two custom views of the classes ClapView and PlayerViewWrapper. The two inflate overloads
 * create the hierarchy and pass it to bind. bind checks the six ids in a fixed order and throws on
 * the first one it cannot find. When all six are found, it wraps them in the immutable holder.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tevapharm.tevameetings.R;

import o.ClapView;
import android.widget.LinearLayout;
import o.PlayerViewWrapper;

/**
 * Binding whose root is a LinearLayout with six required child views, all checked in bind.
 */
public final class FragmentPlayerBinding {
  /**
   * This is the root view itself, not a child. getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonMutePlayer;

  @NonNull
  public final ClapView clappingView;

  @NonNull
  public final PlayerViewWrapper playerView;

  @NonNull
  public final Button tapToUnmute;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView whoIsWatchingTv;

  /**
   * Called only from bind, once every lookup has returned non-null. It stores the references
   * unchanged.
   */
  private FragmentPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonMutePlayer, @NonNull ClapView clappingView,
      @NonNull PlayerViewWrapper playerView, @NonNull Button tapToUnmute, @NonNull Toolbar toolbar,
      @NonNull TextView whoIsWatchingTv) {
    this.rootView = rootView;
    this.buttonMutePlayer = buttonMutePlayer;
    this.clappingView = clappingView;
    this.playerView = playerView;
    this.tapToUnmute = tapToUnmute;
    this.toolbar = toolbar;
    this.whoIsWatchingTv = whoIsWatchingTv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated root rather than parent. Manual
    // attachment follows only when attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(2131624129, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a failed lookup it identifies exactly the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.button_mute_player;
      Button buttonMutePlayer = rootView.findViewById(id);
      if (buttonMutePlayer == null) {
        break missingId;
      }

      id = R.id.clapping_view;
      ClapView clappingView = rootView.findViewById(id);
      if (clappingView == null) {
        break missingId;
      }

      id = R.id.player_view;
      // The view with this id must be a PlayerViewWrapper or a subclass. Otherwise the implicit
      // cast throws ClassCastException instead of the missing-view error.
      PlayerViewWrapper playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tap_to_unmute;
      Button tapToUnmute = rootView.findViewById(id);
      if (tapToUnmute == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Declared as the AppCompat Toolbar, so a view of a different Toolbar class under this id
      // fails the implicit cast.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.who_is_watching_tv;
      TextView whoIsWatchingTv = rootView.findViewById(id);
      if (whoIsWatchingTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the outermost view is not a LinearLayout.
      return new FragmentPlayerBinding((LinearLayout) rootView, buttonMutePlayer, clappingView,
          playerView, tapToUnmute, toolbar, whoIsWatchingTv);
    }
    // Builds the message from the full resource name of the first missing id. For example, a
    // missing tap_to_unmute gives a name ending in id/tap_to_unmute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
