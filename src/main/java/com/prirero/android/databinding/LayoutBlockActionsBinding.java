/*
 * Binds a RelativeLayout row that holds an action icon and an action label, both required. inflate
 * creates the tree detached, adds it to the parent if asked, then calls bind. bind returns a
 * binding with both fields set or throws NullPointerException naming the missing id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.ImageView;

public final class LayoutBlockActionsBinding {
  private final RelativeLayout rootView;

  public final ImageView ivActionIcon;

  public final TextView tvActionLabel;

  private LayoutBlockActionsBinding(RelativeLayout rootView,
      ImageView ivActionIcon, TextView tvActionLabel) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.tvActionLabel = tvActionLabel;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static LayoutBlockActionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutBlockActionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624162, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutBlockActionsBinding bind(View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.ivActionIcon;
      ImageView ivActionIcon = rootView.findViewById(id);
      if (ivActionIcon == null) {
        break missingId;
      }

      // If the icon is missing, this lookup never runs, so the message names ivActionIcon even
      // when the label is absent too.
      id = R.id.tvActionLabel;
      TextView tvActionLabel = rootView.findViewById(id);
      if (tvActionLabel == null) {
        break missingId;
      }

      // The RelativeLayout cast can throw ClassCastException, but it runs only after both lookups
      // succeed.
      return new LayoutBlockActionsBinding((RelativeLayout) rootView, ivActionIcon, tvActionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
