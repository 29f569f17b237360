/*
 * Wraps one inflated person cell. inflate builds the tree and passes its root to bind, which finds
 * image, position, subtitle and title under it in that order and stops at the first one missing.
 * The LinearLayout root is kept privately and exposed through getRoot() as a View and through
 * getRootView() as its own type.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import android.widget.ImageView;

public final class CellPersonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView position;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private CellPersonBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView position, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.position = position;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static CellPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag given to the inflater stays false so it returns the new root rather than parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131624015, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPersonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = rootView.findViewById(id);
      if (position == null) {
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

      // Runs only when all four lookups succeeded; the root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new CellPersonBinding((LinearLayout) rootView, image, position, subtitle, title);
    }
    // Reached only by break; getResourceName turns the failing int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
