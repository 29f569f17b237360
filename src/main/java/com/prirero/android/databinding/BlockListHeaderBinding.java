/*
 * Wraps an inflated list-header layout and keeps typed references to its two text views, so
 * callers can set the title and subtitle without looking them up again. Callers get an instance
 * from inflate, which inflates the layout and passes its root to bind, or by calling bind on a
 * view they already hold. bind does every lookup once, and the private constructor only stores the
 * results.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class BlockListHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView listHeaderSubtitle;

  @NonNull
  public final TextView listHeaderTitle;

  private BlockListHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView listHeaderSubtitle, @NonNull TextView listHeaderTitle) {
    this.rootView = rootView;
    this.listHeaderSubtitle = listHeaderSubtitle;
    this.listHeaderTitle = listHeaderTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params. The view is
    // added separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(2131623991, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockListHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.listHeaderSubtitle;
      TextView listHeaderSubtitle = rootView.findViewById(id);
      if (listHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.listHeaderTitle;
      TextView listHeaderTitle = rootView.findViewById(id);
      if (listHeaderTitle == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed. A missing child is therefore
      // reported before a root that is not a RelativeLayout throws ClassCastException here.
      return new BlockListHeaderBinding((RelativeLayout) rootView, listHeaderSubtitle,
          listHeaderTitle);
    }
    // Reached only through a break, so id still holds the lookup that returned null. For example,
    // if the subtitle is found but the title is absent, the message names the resource of
    // listHeaderTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
