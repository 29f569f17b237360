/*
 * Wraps an inflated row_agenda_filter_category_list layout rooted in a LinearLayout and exposes
 * the nested options LinearLayout. inflate creates the view tree and hands it to bind, which
 * checks that options exists before building the binding.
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

public final class RowAgendaFilterCategoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout options;

  private RowAgendaFilterCategoryListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout options) {
    this.rootView = rootView;
    this.options = options;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAgendaFilterCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAgendaFilterCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_agenda_filter_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAgendaFilterCategoryListBinding bind(@NonNull View rootView) {
    int id;
    // If options is missing, the break leaves id set to R.id.options so the exception below can
    // name it.
    missingId: {
      id = R.id.options;
      LinearLayout options = rootView.findViewById(id);
      if (options == null) {
        break missingId;
      }

      // The root cast happens only after the lookup succeeds; a root that is not a LinearLayout
      // then throws ClassCastException.
      return new RowAgendaFilterCategoryListBinding((LinearLayout) rootView, options);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message reads like
    // Missing required view with ID: package:id/options.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
