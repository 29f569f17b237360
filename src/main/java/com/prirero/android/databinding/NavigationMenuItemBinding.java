/*
 * Binds a navigation menu item layout whose RelativeLayout root must contain one ImageView,
 * navIcon. inflate builds the view detached and attaches it to parent only on request. It then
 * delegates to bind for the lookup and the type checks.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tevapharm.tevameetings.R;

public final class NavigationMenuItemBinding {
  private final RelativeLayout rootView;

  public final ImageView navIcon;

  private NavigationMenuItemBinding(RelativeLayout rootView, ImageView navIcon) {
    this.rootView = rootView;
    this.navIcon = navIcon;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static NavigationMenuItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NavigationMenuItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624207, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NavigationMenuItemBinding bind(View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.navIcon;
      // Only a view assignable to ImageView passes. A view with this id of another class throws
      // ClassCastException at this assignment instead of reaching the missing-view message.
      ImageView navIcon = rootView.findViewById(id);
      if (navIcon == null) {
        break missingId;
      }

      return new NavigationMenuItemBinding((RelativeLayout) rootView, navIcon);
    }
    // This is reached only through the break, so id always holds R.id.navIcon here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
