/*
 * Holds direct references to the views of one session-track row so callers can set text and images
 * without repeated lookups. Either inflate overload builds the row from a fixed layout resource
 * and hands the root to bind. bind looks up seven child views by id in field order, casts the root
 * to RelativeLayout and builds an all-final holder. The first id that findViewById cannot resolve
 * stops binding with a NullPointerException naming that resource, so a layout edit that drops or
 * renames a view fails at bind time, not on first use.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

public final class RowSessionTrackBinding {
  private final RelativeLayout rootView;

  public final ImageView imageArrow;

  public final ImageView imageOrangeCheck;

  public final View separator;

  public final TextView subtitle;

  public final TextView tag;

  public final TextView title;

  public final View trackIndicator;

  private RowSessionTrackBinding(RelativeLayout rootView, ImageView imageArrow,
      ImageView imageOrangeCheck, View separator, TextView subtitle, TextView tag, TextView title,
      View trackIndicator) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.imageOrangeCheck = imageOrangeCheck;
    this.separator = separator;
    this.subtitle = subtitle;
    this.tag = tag;
    this.title = title;
    this.trackIndicator = trackIndicator;
  }

  /**
   * getRoot widens getRootLayout to View; both return the same root object that bind captured.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * With a null parent, the root gets no LayoutParams from a container and is not attached
   * anywhere.
   */
  public static RowSessionTrackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSessionTrackBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached; parent, when given, only supplies LayoutParams,
    // and attaching happens below. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(2131624374, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSessionTrackBinding bind(View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_arrow;
      ImageView imageArrow = rootView.findViewById(id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.image_orange_check;
      ImageView imageOrangeCheck = rootView.findViewById(id);
      if (imageOrangeCheck == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.track_indicator;
      View trackIndicator = rootView.findViewById(id);
      if (trackIndicator == null) {
        break missingId;
      }

      return new RowSessionTrackBinding((RelativeLayout) rootView, imageArrow, imageOrangeCheck,
          separator, subtitle, tag, title, trackIndicator);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry; if
    // title was the missing view, that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
