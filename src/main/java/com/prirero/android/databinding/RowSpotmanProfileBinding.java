/*
 * Binds a profile row laid out under a RelativeLayout with a background image, an overlay, an
 * image, a subtitle and a title. It keeps no separate container field, so the root is reachable
 * only through getRoot and getRootLayout. inflate loads a fixed layout and delegates to bind,
 * which resolves the five children in field order and casts the root only when it builds the
 * result.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;


public final class RowSpotmanProfileBinding {
  private final RelativeLayout rootView;

  public final ImageView backgroundImage;

  public final View backgroundOverlay;

  public final ImageView image;

  public final TextView subtitle;

  public final TextView title;

  private RowSpotmanProfileBinding(RelativeLayout rootView, ImageView backgroundImage,
      View backgroundOverlay, ImageView image, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.backgroundOverlay = backgroundOverlay;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * A binding made this way gets no parent LayoutParams, because inflation receives a null parent.
   */
  public static RowSpotmanProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131624379, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSpotmanProfileBinding bind(View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      // findViewById infers its return type from the variable, so a child of a non-matching class
      // under this id, such as a TextView, throws ClassCastException instead of taking the
      // missing-view path.
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.backgroundOverlay;
      View backgroundOverlay = rootView.findViewById(id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      // This lookup casts to ImageView, so a plain ImageView under this id throws
      // ClassCastException.
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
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

      // The RelativeLayout cast runs last, after all five lookups succeed, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new RowSpotmanProfileBinding((RelativeLayout) rootView, backgroundImage,
          backgroundOverlay, image, subtitle, title);
    }
    // id names the first lookup that returned null; when backgroundOverlay and title are both
    // absent, the message names backgroundOverlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
