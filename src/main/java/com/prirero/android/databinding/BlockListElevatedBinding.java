package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import ui.ElevatedRootView;

/**
 * Only the root is bound, and it must be an ElevatedRootView. No children are looked up.
 */
public final class BlockListElevatedBinding {
  @NonNull
  private final ElevatedRootView rootView;

  private BlockListElevatedBinding(@NonNull ElevatedRootView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ElevatedRootView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockListElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockListElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_list_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockListElevatedBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other view type throws ClassCastException.
    return new BlockListElevatedBinding((ElevatedRootView) rootView);
  }
}
