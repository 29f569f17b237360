/*
 * Binds a FrameLayout-rooted layout holding a loading progress bar and a VideoView. The inflate
 * methods create the tree and call bind, which looks up both children by ID. Bind throws naming
 * the first one absent, or else builds the binding with the root cast to FrameLayout.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

public final class FragmentMediaPlayerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final VideoView videoView;

  /**
   * Only bind calls this, after both views were found.
   */
  private FragmentMediaPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loadingProgressBar, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.loadingProgressBar = loadingProgressBar;
    this.videoView = videoView;
  }

  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public final FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only shapes the root's LayoutParams; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(2131624123, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaPlayerBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is named in the exception.
    int id;
    missingId: {
      // Checked first, so if both views are missing, loading_progressBar is the one named.
      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a non-FrameLayout root throws
      // ClassCastException, not the missing-view exception.
      return new FragmentMediaPlayerBinding((FrameLayout) rootView, loadingProgressBar, videoView);
    }
    // id is the lookup that failed, for example R.id.videoView when only the progress bar exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
