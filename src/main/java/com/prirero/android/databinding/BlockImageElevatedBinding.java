/*
 * Wraps the elevated image block layout, whose root is a CardView, with no child references. The
 * two inflate overloads both lead into bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import androidx.cardview.widget.CardView;

public final class BlockImageElevatedBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Private, and reached only from bind after its null check.
   */
  private BlockImageElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockImageElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockImageElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent for layout params and attached afterwards only if
    // asked.
    View root = inflater.inflate(R.layout.block_image_elevated, parent, false);
    // attachToParent true with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockImageElevatedBinding bind(@NonNull View rootView) {
    // An explicit check, because a null would pass the cast below without error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not an CardView throws ClassCastException.
    return new BlockImageElevatedBinding((CardView) rootView);
  }
}
