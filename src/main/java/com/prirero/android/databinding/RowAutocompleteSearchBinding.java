/*
 * Wraps an inflated row_autocomplete_search row, a LinearLayout root with hint and text TextViews.
 * inflate builds the tree and hands it to bind, which looks up hint then text and throws
 * NullPointerException naming the first one absent.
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

import com.tevapharm.tevameetings.R;

public final class RowAutocompleteSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView text;

  private RowAutocompleteSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView hint,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.hint = hint;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAutocompleteSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAutocompleteSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; parent gives layout params, and attaching
    // happens below only when requested.
    View root = inflater.inflate(R.layout.row_autocomplete_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAutocompleteSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.hint;
      // Because findViewById is generic, a hint id on a view that is not a TextView throws
      // ClassCastException at this assignment.
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens last, after both children were found.
      return new RowAutocompleteSearchBinding((LinearLayout) rootView, hint, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; if both are missing, the message names hint.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
