/*
 * Binds a layout with a play icon, a loading progress bar, a title and a PlayerViewWrapper. The
 * inflate methods create the tree and pass its root to bind. Bind checks the four children by ID
 * in order and throws naming the first one missing. Otherwise it builds the binding, casting the
 * root to LinearLayout.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;
import o.PlayerViewWrapper;

/**
 * Handles for a layout whose root is a LinearLayout, with a play icon, progress bar, title and
 * PlayerViewWrapper. Every field is set once, in bind.
 */
public final class FragmentMediaNavBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView mediaTitle;

  /**
   * The field's type comes from the o package; findViewById returns whatever view carries
   * player_view, cast to this type.
   */
  @NonNull
  public final PlayerViewWrapper playerView;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private FragmentMediaNavBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconPlay,
      @NonNull ProgressBar loadingProgressBar, @NonNull TextView mediaTitle,
      @NonNull PlayerViewWrapper playerView) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.loadingProgressBar = loadingProgressBar;
    this.mediaTitle = mediaTitle;
    this.playerView = playerView;
  }

  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public final LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; it must be non-null if attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(2131624122, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaNavBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is named in the exception.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are missing, icon_play is reported
      // before the rest.
      id = R.id.icon_play;
      ImageView iconPlay = rootView.findViewById(id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.media_title;
      TextView mediaTitle = rootView.findViewById(id);
      if (mediaTitle == null) {
        break missingId;
      }

      // findViewById casts its result to the declared type, so a view with this ID that is not a
      // PlayerViewWrapper throws ClassCastException instead of breaking out.
      id = R.id.player_view;
      PlayerViewWrapper playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even though every
      // child was found.
      return new FragmentMediaNavBinding((LinearLayout) rootView, iconPlay, loadingProgressBar,
          mediaTitle, playerView);
    }
    // id still holds the ID whose lookup returned null; its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
