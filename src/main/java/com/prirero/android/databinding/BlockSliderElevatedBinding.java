/*
 * Binds a layout whose root is a CardView and exposes only that root, with no child lookups.
 * inflate creates the layout, adds it to parent if asked, and wraps it through bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.cardview.widget.CardView;

public final class BlockSliderElevatedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private BlockSliderElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSliderElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSliderElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. The branch below adds it only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(2131624001, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSliderElevatedBinding bind(@NonNull View rootView) {
    // With no children to find, null is the only failure bind checks itself. A root that is not a
    // CardView fails on the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BlockSliderElevatedBinding((CardView) rootView);
  }
}
