/*
 * Binds a layout whose root is a CardView and exposes nothing but that root, because no child
 * views are looked up. inflate creates the layout, optionally adds it to parent, and wraps it
 * through bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.cardview.widget.CardView;

public final class BlockListRowElevatedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private BlockListRowElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockListRowElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockListRowElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, and the addView call below does
    // that instead. A true flag with a null parent fails there.
    View root = inflater.inflate(2131623993, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockListRowElevatedBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only case bind checks itself. A root of another
    // class is caught by the CardView cast below, which throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BlockListRowElevatedBinding((CardView) rootView);
  }
}
