/*
 * Binds the row_empty layout to a typed object. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up the single child with id view_empty and stores it next to
 * the root, cast to LinearLayout. If the child is absent, a NullPointerException names its
 * resource id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

/**
 * Instances come only from bind, so both fields are non-null once constructed.
 */
public final class RowEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View viewEmpty;

  private RowEmptyBinding(@NonNull LinearLayout rootView, @NonNull View viewEmpty) {
    this.rootView = rootView;
    this.viewEmpty = viewEmpty;
  }

  /**
   * Returns the root as the concrete LinearLayout rather than the plain View declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is returned detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static RowEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout params while the inflater still returns
    // the inflated root and not the parent. Attaching is then done by hand, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEmptyBinding bind(@NonNull View rootView) {
    // Throws naming the first required view that is missing.
    int id;
    // A failed lookup breaks out of this labeled block past the return with id set, so all
    // failures share the single throw below.
    missingId: {
      View viewEmpty = rootView.findViewById(R.id.view_empty);
      if (viewEmpty == null) {
        id = R.id.view_empty;
        break missingId;
      }
      return new RowEmptyBinding((LinearLayout) rootView, viewEmpty);
    }
    // getResourceName turns the int id into its qualified package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
