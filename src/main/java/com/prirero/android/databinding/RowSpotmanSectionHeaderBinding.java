/*
 * Binds a section header row made of a LinearLayout root and one title TextView. inflate loads a
 * fixed layout and passes it to bind, which casts the root first and then performs a single child
 * lookup.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Binds a section header, and linearLayout2 is the root itself, so both fields point at one
 * LinearLayout.
 */
public final class RowSpotmanSectionHeaderBinding {
  private final LinearLayout rootView;

  public final LinearLayout linearLayout2;

  public final TextView title;

  private RowSpotmanSectionHeaderBinding(LinearLayout rootView,
      LinearLayout linearLayout2, TextView title) {
    this.rootView = rootView;
    this.linearLayout2 = linearLayout2;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final LinearLayout getRootLayout() {
    return rootView;
  }

  public static RowSpotmanSectionHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanSectionHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131624380, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSpotmanSectionHeaderBinding bind(View rootView) {
    // The cast comes before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException even when title would be found.
    LinearLayout linearLayout2 = (LinearLayout) rootView;

    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The second cast for the rootView argument cannot fail, since the cast above already proved
      // the type.
      return new RowSpotmanSectionHeaderBinding((LinearLayout) rootView, linearLayout2, title
          );
    }
    // Reached only when title is absent, so the message always names the title id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
