/*
 * Wraps an inflated row_agenda_filter_item layout whose root is itself the CheckBox, so there are
 * no child lookups and bind can only fail on a null or wrongly typed root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.CheckBox;

public final class RowAgendaFilterItemBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  /**
   * Same instance as rootView and the value returned by getRoot().
   */
  @NonNull
  public final CheckBox checkbox;

  private RowAgendaFilterItemBinding(@NonNull CheckBox rootView, @NonNull CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAgendaFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAgendaFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.row_agenda_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAgendaFilterItemBinding bind(@NonNull View rootView) {
    // An explicit check is needed because nothing here calls findViewById on rootView, and a cast
    // of null succeeds, so without it a binding holding nulls would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the layout's root is not a CheckBox.
    CheckBox checkbox = (CheckBox) rootView;

    return new RowAgendaFilterItemBinding((CheckBox) rootView, checkbox);
  }
}
