/*
 * Binds the row_session_master layout under a LinearLayout root: expander and arrow images, a
 * separator view, and start and title text views. inflate creates the tree without attaching,
 * attaches it when asked, and hands the root to bind. bind runs five findViewById lookups in field
 * order and keeps the id of each in id, so that the first missing one is named by the
 * NullPointerException. A returned binding thus has every field filled.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

public final class RowSessionMasterBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView expander;

  @androidx.annotation.NonNull
  public final ImageView imageArrow;

  /**
   * Declared as View, so whatever class the layout uses for it passes the lookup.
   */
  @androidx.annotation.NonNull
  public final View separator;

  @androidx.annotation.NonNull
  public final TextView start;

  @androidx.annotation.NonNull
  public final TextView title;

  private RowSessionMasterBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ImageView expander,
      @androidx.annotation.NonNull ImageView imageArrow, @androidx.annotation.NonNull View separator,
      @androidx.annotation.NonNull TextView start, @androidx.annotation.NonNull TextView title) {
    this.rootView = rootView;
    this.expander = expander;
    this.imageArrow = imageArrow;
    this.separator = separator;
    this.start = start;
    this.title = title;
  }

  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RowSessionMasterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RowSessionMasterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns this row's root even when parent is given, and
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.row_session_master, parent, false);
    if (attachToParent) {
      // Requires parent when attachToParent is true; a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RowSessionMasterBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.expander;
      ImageView expander = rootView.findViewById(id);
      if (expander == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = rootView.findViewById(id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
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

      return new RowSessionMasterBinding((LinearLayout) rootView, expander, imageArrow, separator,
          start, title);
    }
    // Example: if start is absent, expander, image_arrow and separator are found, id is set to
    // start, the lookup returns null and the break lands here with that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
