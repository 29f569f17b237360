/*
 * Binds the row_session_track2 layout: a RelativeLayout root with a checkmark image, a
 * layout_hours LinearLayout, start, end, subtitle, tag and title text views, and separator and
 * side_bar views. The field set and lookup order match RowSessionRegular2Binding; only the
 * inflated layout differs. inflate builds the tree unattached, attaches it on request and calls
 * bind. bind checks the nine ids one by one and throws a NullPointerException naming the first
 * that findViewById cannot reach.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

public final class RowSessionTrack2Binding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView checkmark;

  @androidx.annotation.NonNull
  public final TextView end;

  @androidx.annotation.NonNull
  public final LinearLayout layoutHours;

  @androidx.annotation.NonNull
  public final View separator;

  /**
   * Typed as View, so only the id's presence is checked, not its class.
   */
  @androidx.annotation.NonNull
  public final View sideBar;

  @androidx.annotation.NonNull
  public final TextView start;

  @androidx.annotation.NonNull
  public final TextView subtitle;

  @androidx.annotation.NonNull
  public final TextView tag;

  @androidx.annotation.NonNull
  public final TextView title;

  private RowSessionTrack2Binding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ImageView checkmark, @androidx.annotation.NonNull TextView end,
      @androidx.annotation.NonNull LinearLayout layoutHours, @androidx.annotation.NonNull View separator,
      @androidx.annotation.NonNull View sideBar, @androidx.annotation.NonNull TextView start,
      @androidx.annotation.NonNull TextView subtitle, @androidx.annotation.NonNull TextView tag,
      @androidx.annotation.NonNull TextView title) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.end = end;
    this.layoutHours = layoutHours;
    this.separator = separator;
    this.sideBar = sideBar;
    this.start = start;
    this.subtitle = subtitle;
    this.tag = tag;
    this.title = title;
  }

  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RowSessionTrack2Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent: nothing is attached and the root's layout_ attributes wait until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RowSessionTrack2Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row root even when parent is given; that root is
    // what bind expects.
    View root = inflater.inflate(R.layout.row_session_track2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RowSessionTrack2Binding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.checkmark;
      ImageView checkmark = rootView.findViewById(id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.end;
      TextView end = rootView.findViewById(id);
      if (end == null) {
        break missingId;
      }

      id = R.id.layout_hours;
      LinearLayout layoutHours = rootView.findViewById(id);
      if (layoutHours == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.side_bar;
      View sideBar = rootView.findViewById(id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = rootView.findViewById(id);
      if (start == null) {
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

      // The root cast fails with ClassCastException unless the layout's top view is a
      // RelativeLayout.
      return new RowSessionTrack2Binding((RelativeLayout) rootView, checkmark, end, layoutHours,
          separator, sideBar, start, subtitle, tag, title);
    }
    // Example: if only title is missing, the eight earlier lookups succeed, id ends at title and
    // the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
