/*
 * Wraps one inflated item row so callers reach its badge, divider, image, subtitle and title
 * through fields. The inflate overloads load a fixed layout and delegate to bind, and bind can
 * also be called directly on an existing row view. bind resolves children in the order badge,
 * horizontalDivider, image, subtitle, title and stops at the first missing one with a
 * NullPointerException that names it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.RelativeLayout;

/**
 * Binds an item row whose root is a RelativeLayout, and relativeLayout and rootView end up as the same
 * object.
 */
public final class RowSpotmanItemBinding {
  private final RelativeLayout rootView;

  public final TextView badge;

  public final View horizontalDivider;

  public final ImageView image;

  public final RelativeLayout relativeLayout;

  public final TextView subtitle;

  public final TextView title;

  private RowSpotmanItemBinding(RelativeLayout rootView, TextView badge,
      View horizontalDivider, ImageView image,
      RelativeLayout relativeLayout, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.horizontalDivider = horizontalDivider;
    this.image = image;
    this.relativeLayout = relativeLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static RowSpotmanItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent makes addView throw NullPointerException; the
    // one-argument overload avoids this by always passing false.
    View root = inflater.inflate(2131624377, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSpotmanItemBinding bind(View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badge;
      TextView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.horizontalDivider;
      View horizontalDivider = rootView.findViewById(id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The root is cast here, between the image and subtitle lookups, so a root that is not a
      // RelativeLayout throws ClassCastException after three successful lookups and before
      // subtitle or title are checked.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // This cast cannot fail at this point, since the earlier cast of the same object already
      // succeeded.
      return new RowSpotmanItemBinding((RelativeLayout) rootView, badge, horizontalDivider,
          image, relativeLayout, subtitle, title);
    }
    // id still holds the value set just before the failed lookup, for example R.id.subtitle when
    // only subtitle is absent, so the message names subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
