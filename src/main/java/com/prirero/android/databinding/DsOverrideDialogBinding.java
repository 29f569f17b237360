/*
 * Wraps a dialog layout whose root is a single EditText: inflate creates it and bind wraps it,
 * with no child lookups. The root is stored twice, as rootView and as address, so both fields and
 * getRootView() give the same object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DsOverrideDialogBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText address;

  private DsOverrideDialogBinding(@NonNull EditText rootView, @NonNull EditText address) {
    this.rootView = rootView;
    this.address = address;
  }

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final EditText getRootView() {
    return rootView;
  }

  @NonNull
  public static DsOverrideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsOverrideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624047, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsOverrideDialogBinding bind(@NonNull View rootView) {
    // There is no child lookup that could fail, so a null root is rejected by name. A root that is
    // not an EditText throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EditText address = (EditText) rootView;

    return new DsOverrideDialogBinding((EditText) rootView, address);
  }
}
