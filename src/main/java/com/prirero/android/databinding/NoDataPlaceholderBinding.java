/*
 * Looks up and holds a placeholder layout's button and two text views, validating them in one
 * pass. Callers either inflate a fresh tree, optionally attaching it to a parent, or wrap an
 * existing tree with bind. Both paths give a binding whose three fields are non-null, or throw
 * NullPointerException naming the first missing id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Placeholder binding: button, description and title are all required children of a LinearLayout
 * root.
 */
public final class NoDataPlaceholderBinding {
  private final LinearLayout rootView;

  public final Button noDataButton;

  public final TextView noDataDescription;

  public final TextView noDataTitle;

  private NoDataPlaceholderBinding(LinearLayout rootView, Button noDataButton,
      TextView noDataDescription, TextView noDataTitle) {
    this.rootView = rootView;
    this.noDataButton = noDataButton;
    this.noDataDescription = noDataDescription;
    this.noDataTitle = noDataTitle;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  public static NoDataPlaceholderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NoDataPlaceholderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Here parent serves only the inflater. The actual attaching is the explicit addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131624208, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NoDataPlaceholderBinding bind(View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The checks run in the order button, description, title. For example, with only the title
      // absent, the first two lookups pass and the message ends in no_data_title.
      id = R.id.no_data_button;
      Button noDataButton = rootView.findViewById(id);
      if (noDataButton == null) {
        break missingId;
      }

      id = R.id.no_data_description;
      TextView noDataDescription = rootView.findViewById(id);
      if (noDataDescription == null) {
        break missingId;
      }

      id = R.id.no_data_title;
      TextView noDataTitle = rootView.findViewById(id);
      if (noDataTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed.
      return new NoDataPlaceholderBinding((LinearLayout) rootView, noDataButton, noDataDescription,
          noDataTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
