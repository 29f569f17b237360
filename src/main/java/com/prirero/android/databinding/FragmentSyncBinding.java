/*
 * Binds a RelativeLayout-rooted loading layout to its progress indicators, loading text, image
 * views and loading container. The inflate overloads inflate the layout and hand the root to bind.
 * bind looks up activation_horizontal_progress, loading_view, progress_loading, splash, sponsors
 * and text_loading in that order. Success yields a set of final references, and a missing child
 * raises a NullPointerException with its resource name.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import o.ProgressBarView;
import o.FittedImageView;

/**
 * Binding for a RelativeLayout-rooted layout; all six children, including the
 * ProgressBarView and FittedImageView, are required.
 */
public final class FragmentSyncBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBarView activationHorizontalProgress;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final FittedImageView splash;

  @NonNull
  public final ImageView sponsors;

  @NonNull
  public final TextView textLoading;

  private FragmentSyncBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBarView activationHorizontalProgress,
      @NonNull LinearLayout loadingView, @NonNull ProgressBar progressLoading,
      @NonNull FittedImageView splash, @NonNull ImageView sponsors, @NonNull TextView textLoading) {
    this.rootView = rootView;
    this.activationHorizontalProgress = activationHorizontalProgress;
    this.loadingView = loadingView;
    this.progressLoading = progressLoading;
    this.splash = splash;
    this.sponsors = sponsors;
    this.textLoading = textLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only shapes layout parameters. The view is
    // added manually below, so passing true requires a non-null parent.
    View root = inflater.inflate(2131624145, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSyncBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activation_horizontal_progress;
      // findViewById's generic result is cast to ProgressBarView on assignment, so a view of
      // another class under this id throws ClassCastException instead of reaching the null check.
      ProgressBarView activationHorizontalProgress = rootView.findViewById(id);
      if (activationHorizontalProgress == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // progress_loading is a separate ProgressBar from activation_horizontal_progress. Each is
      // checked on its own, so either one being missing stops the bind.
      id = R.id.progress_loading;
      ProgressBar progressLoading = rootView.findViewById(id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.splash;
      FittedImageView splash = rootView.findViewById(id);
      if (splash == null) {
        break missingId;
      }

      id = R.id.sponsors;
      ImageView sponsors = rootView.findViewById(id);
      if (sponsors == null) {
        break missingId;
      }

      id = R.id.text_loading;
      TextView textLoading = rootView.findViewById(id);
      if (textLoading == null) {
        break missingId;
      }

      return new FragmentSyncBinding((RelativeLayout) rootView, activationHorizontalProgress,
          loadingView, progressLoading, splash, sponsors, textLoading);
    }
    // Example: if splash is absent, the first three lookups succeed and id holds R.id.splash.
    // sponsors and text_loading are never searched before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
