/*
 * Binds row_loading_state to an object exposing its root and its progress indicator. inflate
 * builds the views and passes the root to bind. bind looks up the ProgressBar by id, then casts
 * the root and builds the binding. If the ProgressBar is absent, the call fails with a
 * NullPointerException that names the id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Binding for row_loading_state. The root must be a LinearLayout containing a ProgressBar with id
 * progressBar.
 */
public final class RowLoadingStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind is the only way to build one, and progressBar is non-null once it does.
   */
  private RowLoadingStateBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  /**
   * Returns the root typed as LinearLayout rather than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root comes back unattached without container layout params.
   */
  @NonNull
  public static RowLoadingStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the root itself. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.row_loading_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLoadingStateBinding bind(@NonNull View rootView) {
    // Throws naming the first required view that is missing.
    int id;
    // A null lookup sets id and jumps past the return to the throw after this block.
    missingId: {
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }
      // The cast runs after the lookup. A root of another type throws ClassCastException only when
      // the ProgressBar exists.
      return new RowLoadingStateBinding((LinearLayout) rootView, progressBar);
    }
    // id is always set here, because only the break leads to this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
