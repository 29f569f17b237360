/*
 * Gives typed access to the elevated list block's root. Both inflate overloads inflate the layout,
 * optionally attach it, and pass the result to bind, which rejects null and wraps the view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import androidx.cardview.widget.CardView;

/**
 * Only the root is bound, and it must be an CardView. No children are looked up.
 */
public final class BlockListElevatedBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Private, so bind is the only way to construct it.
   */
  private BlockListElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockListElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockListElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching is done separately, so the layout root
    // reaches bind.
    View root = inflater.inflate(R.layout.block_list_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockListElevatedBinding bind(@NonNull View rootView) {
    // Without this check, a null would pass the cast and yield a binding whose getRoot returns
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CardView throws ClassCastException here.
    return new BlockListElevatedBinding((CardView) rootView);
  }
}
