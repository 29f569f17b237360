/*
 * Holds the views of one row_person row: two images, three text views and the LinearLayout root,
 * which is exposed twice, as getRoot and as rowPersonContainer. inflate produces the view tree and
 * passes it to bind. bind looks up image, image_arrow, position, subtitle and title in turn; on
 * the first one findViewById cannot reach, it leaves the labelled block with id still set to that
 * view's id. The message then carries the full resource name, for example one ending in
 * :id/position when only the two images were found.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

public final class RowPersonBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView image;

  @androidx.annotation.NonNull
  public final ImageView imageArrow;

  @androidx.annotation.NonNull
  public final TextView position;

  /**
   * Same object as the root: bind assigns it from the cast root view, not from a lookup.
   */
  @androidx.annotation.NonNull
  public final LinearLayout rowPersonContainer;

  @androidx.annotation.NonNull
  public final TextView subtitle;

  @androidx.annotation.NonNull
  public final TextView title;

  private RowPersonBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ImageView image,
      @androidx.annotation.NonNull ImageView imageArrow,
      @androidx.annotation.NonNull TextView position,
      @androidx.annotation.NonNull LinearLayout rowPersonContainer,
      @androidx.annotation.NonNull TextView subtitle, @androidx.annotation.NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageArrow = imageArrow;
    this.position = position;
    this.rowPersonContainer = rowPersonContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RowPersonBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RowPersonBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set would return parent rather than the row's root, so attachment is
    // done separately and bind still receives the row's own root.
    View root = inflater.inflate(R.layout.row_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RowPersonBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = rootView.findViewById(id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      // The container is the root view itself, so there is nothing to look up and no missing-view
      // case; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout rowPersonContainer = (LinearLayout) rootView;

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

      return new RowPersonBinding((LinearLayout) rootView, image, imageArrow, position,
          rowPersonContainer, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
