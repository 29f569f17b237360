/*
 * Binds row_event_section, whose root is itself the TextView exposed as title, so bind does no
 * child lookup. inflate builds the view and passes it to bind, which casts the root and stores it
 * twice.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class RowEventSectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  /**
   * rootView and title receive the same object from bind.
   */
  private RowEventSectionBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * No parent, so the TextView comes back detached and without container layout params.
   */
  @NonNull
  public static RowEventSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEventSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the TextView itself. Attaching happens next, only when
    // requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_event_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEventSectionBinding bind(@NonNull View rootView) {
    // With no lookup that could fail, a null root is rejected here under the name "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here, not the missing-view
    // exception.
    TextView title = (TextView) rootView;

    return new RowEventSectionBinding((TextView) rootView, title);
  }
}
