/*
 * Binds the row_session_master2 layout, a RelativeLayout root with an expander image, number,
 * start and title text views, and two plain views, separator and side_bar. inflate produces the
 * view tree unattached, optionally adds it to a parent, and passes the root to bind. bind searches
 * each id in field order and aborts at the first absent one. The abort path rebuilds the resource
 * name from id, so the NullPointerException says which view the layout lacks instead of leaving a
 * null field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

public final class RowSessionMaster2Binding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView expander;

  @androidx.annotation.NonNull
  public final TextView number;

  /**
   * Typed as plain View, so any widget class with this id is accepted; only presence is checked.
   */
  @androidx.annotation.NonNull
  public final View separator;

  @androidx.annotation.NonNull
  public final View sideBar;

  @androidx.annotation.NonNull
  public final TextView start;

  @androidx.annotation.NonNull
  public final TextView title;

  private RowSessionMaster2Binding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ImageView expander, @androidx.annotation.NonNull TextView number,
      @androidx.annotation.NonNull View separator, @androidx.annotation.NonNull View sideBar,
      @androidx.annotation.NonNull TextView start, @androidx.annotation.NonNull TextView title) {
    this.rootView = rootView;
    this.expander = expander;
    this.number = number;
    this.separator = separator;
    this.sideBar = sideBar;
    this.start = start;
    this.title = title;
  }

  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RowSessionMaster2Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RowSessionMaster2Binding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_session_master2, parent, false);
    // Adding after inflation rather than inflating attached keeps root as the row itself; a null
    // parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RowSessionMaster2Binding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.expander;
      ImageView expander = rootView.findViewById(id);
      if (expander == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout; the text and image
      // lookups likewise throw it when a view with the right id has another class.
      return new RowSessionMaster2Binding((RelativeLayout) rootView, expander, number, separator,
          sideBar, start, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
