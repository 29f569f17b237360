/*
 * Binds row_image_full, whose root is itself the ImageView exposed as image, so bind does no child
 * lookup. inflate creates the view and passes it to bind, which casts the root and stores it in
 * both fields.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class RowImageFullBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  /**
   * rootView and image end up as the same ImageView.
   */
  private RowImageFullBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  /**
   * Returns an unattached ImageView with no parent-derived layout params.
   */
  @NonNull
  public static RowImageFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowImageFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the ImageView itself. Attaching is done by hand and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.row_image_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowImageFullBinding bind(@NonNull View rootView) {
    // A null root is rejected by name here, since there is no child lookup to fail on.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    ImageView image = (ImageView) rootView;

    return new RowImageFullBinding((ImageView) rootView, image);
  }
}
