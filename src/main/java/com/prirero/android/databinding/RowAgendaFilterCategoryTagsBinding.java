/*
 * Wraps an inflated row_agenda_filter_category_tags layout rooted in a LinearLayout, exposing a
 * FlexboxLayout of options and the showMoreTextView. Either inflate method builds the tree and
 * defers to bind, which requires both views and reports the first absent one by resource name.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.tevapharm.tevameetings.R;

public final class RowAgendaFilterCategoryTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout options;

  @NonNull
  public final TextView showMoreTextView;

  private RowAgendaFilterCategoryTagsBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout options, @NonNull TextView showMoreTextView) {
    this.rootView = rootView;
    this.options = options;
    this.showMoreTextView = showMoreTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAgendaFilterCategoryTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAgendaFilterCategoryTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the view is added to it afterwards when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_agenda_filter_category_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAgendaFilterCategoryTagsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.options;
      // findViewById is generic, so a view with this id that is not a FlexboxLayout throws
      // ClassCastException on assignment instead of breaking out.
      FlexboxLayout options = rootView.findViewById(id);
      if (options == null) {
        break missingId;
      }

      // Lookups run in a fixed order: if both views are missing, the message names options, not
      // showMoreTextView.
      id = R.id.showMoreTextView;
      TextView showMoreTextView = rootView.findViewById(id);
      if (showMoreTextView == null) {
        break missingId;
      }

      return new RowAgendaFilterCategoryTagsBinding((LinearLayout) rootView, options,
          showMoreTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
