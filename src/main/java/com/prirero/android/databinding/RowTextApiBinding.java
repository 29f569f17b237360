package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Binds a text row with body, place image, subtitle and title under a LinearLayout root.
 */
public final class RowTextApiBinding {
  private final LinearLayout rootView;

  public final TextView body;

  public final ImageView imagePlace;

  public final TextView subtitle;

  public final TextView title;

  private RowTextApiBinding(LinearLayout rootView, TextView body,
      ImageView imagePlace, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.imagePlace = imagePlace;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final LinearLayout getRootLayout() {
    return rootView;
  }

  public static RowTextApiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowTextApiBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params here, and attaching is the add below.
    View root = inflater.inflate(2131624383, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTextApiBinding bind(View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups go body, image_place, subtitle, title, and the first of these absent is the one
    // named in the error.
    missingId: {
      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.image_place;
      ImageView imagePlace = rootView.findViewById(id);
      if (imagePlace == null) {
        break missingId;
      }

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

      // The root is cast only here, so a root that is not a LinearLayout fails after all four lookups
      // succeed.
      return new RowTextApiBinding((LinearLayout) rootView, body, imagePlace, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
