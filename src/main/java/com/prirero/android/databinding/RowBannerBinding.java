/*
 * Wraps an inflated row_banner layout whose root is the ViewFlipper itself, so bind does no
 * lookups and only checks for a null root and casts it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class RowBannerBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  /**
   * Same instance as rootView and the value returned by getRoot().
   */
  @NonNull
  public final ViewFlipper flipper;

  private RowBannerBinding(@NonNull ViewFlipper rootView, @NonNull ViewFlipper flipper) {
    this.rootView = rootView;
    this.flipper = flipper;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBannerBinding bind(@NonNull View rootView) {
    // Needed because casting null to ViewFlipper would succeed and produce a binding holding
    // nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ViewFlipper.
    ViewFlipper flipper = (ViewFlipper) rootView;

    return new RowBannerBinding((ViewFlipper) rootView, flipper);
  }
}
