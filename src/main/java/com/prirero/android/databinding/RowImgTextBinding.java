/*
 * Binds row_img_text, a RelativeLayout row holding two ImageViews and a TextView, to public final
 * fields. inflate creates the views and passes the root to bind. bind checks image, image_arrow
 * and title in that order, then casts the root and builds the binding. The first absent child
 * becomes a NullPointerException naming its id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class RowImgTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final TextView title;

  /**
   * Private: bind is the sole caller and passes only non-null views.
   */
  private RowImgTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull ImageView imageArrow, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageArrow = imageArrow;
    this.title = title;
  }

  /**
   * Returns the root as RelativeLayout instead of View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the row is returned detached with no container layout params.
   */
  @NonNull
  public static RowImgTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowImgTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the row itself. A true attachToParent then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.row_img_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowImgTextBinding bind(@NonNull View rootView) {
    // Throws naming the first required view that is missing.
    int id;
    // If image_arrow and title are both missing, the message names image_arrow, because checks
    // stop at the first failure.
    missingId: {
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      ImageView imageArrow = rootView.findViewById(R.id.image_arrow);
      if (imageArrow == null) {
        id = R.id.image_arrow;
        break missingId;
      }
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The root cast comes last. A root of another type throws ClassCastException only when all
      // three children exist.
      return new RowImgTextBinding((RelativeLayout) rootView, image, imageArrow, title);
    }
    // id always holds the failed lookup's id, since only a break reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
