/*
 * Binds an image block: a RelativeLayout root holding one ImageView and one TextView. Both are
 * found by id in bind, which both inflate overloads call after inflating.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import android.widget.ImageView;

public final class BlockImageBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.block_image, whose spelling differs from the field name.
   */
  @NonNull
  public final ImageView blockImage;

  @NonNull
  public final TextView blockTitle;

  /**
   * Private. Bind calls it only after both lookups succeed.
   */
  private BlockImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView blockImage,
      @NonNull TextView blockTitle) {
    this.rootView = rootView;
    this.blockImage = blockImage;
    this.blockTitle = blockTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is separate, so the returned view is the
    // layout root.
    View root = inflater.inflate(R.layout.block_image, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockImageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.block_image;
      ImageView blockImage = rootView.findViewById(id);
      if (blockImage == null) {
        break missingId;
      }

      // block_title is searched only after block_image is found, so if both are missing the error
      // names block_image.
      id = R.id.block_title;
      TextView blockTitle = rootView.findViewById(id);
      if (blockTitle == null) {
        break missingId;
      }

      // The root cast happens last. A root other than a RelativeLayout throws ClassCastException
      // only once both children exist.
      return new BlockImageBinding((RelativeLayout) rootView, blockImage, blockTitle);
    }
    // Turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
