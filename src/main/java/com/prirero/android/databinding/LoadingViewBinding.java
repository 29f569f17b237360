/*
 * Binds a LinearLayout loading layout with one required ProgressBar child. bind looks the bar up
 * by id and, if it is absent, throws NullPointerException carrying its resource name. Both inflate
 * overloads go through bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tevapharm.tevameetings.R;

public final class LoadingViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar progress;

  private LoadingViewBinding(LinearLayout rootView, ProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  public static LoadingViewBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached. Without a parent, the
    // inflater has no layout params to apply to the root.
    return inflate(inflater, null, false);
  }

  public static LoadingViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624164, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingViewBinding bind(View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a missing progress bar is reported ahead of a
      // wrong root type.
      return new LoadingViewBinding((LinearLayout) rootView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
