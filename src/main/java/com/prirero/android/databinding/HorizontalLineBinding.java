/*
 * Wraps a layout that needs no child lookups and exposes its root view both as the root and as
 * horizontalLine.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class HorizontalLineBinding {
  private final View rootView;

  public final View horizontalLine;

  private HorizontalLineBinding(View rootView, View horizontalLine) {
    this.rootView = rootView;
    this.horizontalLine = horizontalLine;
  }

  public final View getRoot() {
    return rootView;
  }

  public static HorizontalLineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HorizontalLineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624159, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HorizontalLineBinding bind(View rootView) {
    // With no id lookups there is no resource name to report, so a null root is rejected here with
    // the message "rootView". No cast follows, so a root of any View type is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View horizontalLine = rootView;

    return new HorizontalLineBinding(rootView, horizontalLine);
  }
}
