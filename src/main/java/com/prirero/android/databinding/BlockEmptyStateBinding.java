package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Exposes the image and text of block_empty_state. Its root is a LinearLayout, not the
 * CardView used by the card bindings.
 */
public final class BlockEmptyStateBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final TextView emptyStateText;

  private BlockEmptyStateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView emptyStateImage, @NonNull TextView emptyStateText) {
    this.rootView = rootView;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateText = emptyStateText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Asking to attach with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.block_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockEmptyStateBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.emptyStateImage;
      ImageView emptyStateImage = rootView.findViewById(id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = rootView.findViewById(id);
      if (emptyStateText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException even though both children
      // were found.
      return new BlockEmptyStateBinding((LinearLayout) rootView, emptyStateImage, emptyStateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
