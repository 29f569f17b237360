/*
 * Binds a LinearLayout notification layout. The root itself is exposed as
 * inAppNotificationBottomSheet, and four children must be present: a RelativeLayout container, an
 * image and two TextViews. inflate builds the tree detached, adds it to the parent if asked, then
 * hands it to bind. bind either returns a binding with every field set or throws naming the first
 * absent child.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

public final class InAppNotificationLayoutBinding {
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, taken by a cast rather than by a lookup.
   */
  public final LinearLayout inAppNotificationBottomSheet;

  public final RelativeLayout inAppNotificationContainer;

  public final ImageView inAppNotificationImage;

  public final TextView inAppNotificationSubtitle;

  public final TextView inAppNotificationTitle;

  private InAppNotificationLayoutBinding(LinearLayout rootView,
      LinearLayout inAppNotificationBottomSheet,
      RelativeLayout inAppNotificationContainer,
      ImageView inAppNotificationImage,
      TextView inAppNotificationSubtitle,
      TextView inAppNotificationTitle) {
    this.rootView = rootView;
    this.inAppNotificationBottomSheet = inAppNotificationBottomSheet;
    this.inAppNotificationContainer = inAppNotificationContainer;
    this.inAppNotificationImage = inAppNotificationImage;
    this.inAppNotificationSubtitle = inAppNotificationSubtitle;
    this.inAppNotificationTitle = inAppNotificationTitle;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  public static InAppNotificationLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InAppNotificationLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624160, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InAppNotificationLayoutBinding bind(View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // This cast runs before any lookup. A root of the wrong type therefore throws
      // ClassCastException even when children are also missing, unlike the other bindings here,
      // which cast at the end.
      LinearLayout inAppNotificationBottomSheet = (LinearLayout) rootView;

      // Lookups run in the order container, image, subtitle, title. For example, with the image
      // and the title both missing, bind stops at the image and the message names
      // inAppNotificationImage.
      id = R.id.inAppNotificationContainer;
      RelativeLayout inAppNotificationContainer = rootView.findViewById(id);
      if (inAppNotificationContainer == null) {
        break missingId;
      }

      id = R.id.inAppNotificationImage;
      ImageView inAppNotificationImage = rootView.findViewById(id);
      if (inAppNotificationImage == null) {
        break missingId;
      }

      id = R.id.inAppNotificationSubtitle;
      TextView inAppNotificationSubtitle = rootView.findViewById(id);
      if (inAppNotificationSubtitle == null) {
        break missingId;
      }

      id = R.id.inAppNotificationTitle;
      TextView inAppNotificationTitle = rootView.findViewById(id);
      if (inAppNotificationTitle == null) {
        break missingId;
      }

      return new InAppNotificationLayoutBinding((LinearLayout) rootView,
          inAppNotificationBottomSheet, inAppNotificationContainer, inAppNotificationImage,
          inAppNotificationSubtitle, inAppNotificationTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message. This
    // point is reached only through a break, which always comes after id was set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
