/*
 * Gives typed access to a profile row whose root is a FrameLayout holding a background image, an
 * overlay view, a foreground image and two text lines. inflate loads a fixed layout without
 * attaching it, adds it to a parent when asked, and passes it to bind. bind checks each required
 * child in turn and throws NullPointerException naming the first absent id; a binding object
 * exists only after every lookup succeeds.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;


public final class RowSpotmanNewProfileBinding {
  private final FrameLayout rootView;

  public final ImageView backgroundImage;

  public final View backgroundOverlay;

  public final ImageView image;

  /**
   * profileContainer is not looked up by id: bind fills it with the root cast to FrameLayout, so
   * it is the same object getRootLayout returns.
   */
  public final FrameLayout profileContainer;

  public final TextView subtitle;

  public final TextView title;

  private RowSpotmanNewProfileBinding(FrameLayout rootView, ImageView backgroundImage,
      View backgroundOverlay, ImageView image, FrameLayout profileContainer,
      TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.backgroundOverlay = backgroundOverlay;
    this.image = image;
    this.profileContainer = profileContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final FrameLayout getRootLayout() {
    return rootView;
  }

  public static RowSpotmanNewProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanNewProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached; when attachToParent is true, parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(2131624378, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSpotmanNewProfileBinding bind(View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.backgroundOverlay;
      View backgroundOverlay = rootView.findViewById(id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Casting here, mid-sequence, means a root that is not a FrameLayout throws
      // ClassCastException after backgroundImage, backgroundOverlay and image are found but before
      // subtitle and title are checked.
      FrameLayout profileContainer = (FrameLayout) rootView;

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

      return new RowSpotmanNewProfileBinding((FrameLayout) rootView, backgroundImage, backgroundOverlay,
          image, profileContainer, subtitle, title);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource name, and that
    // exception would then replace the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
