/*
 * Binds the row_session_regular layout under a RelativeLayout root: image_arrow and
 * image_orange_check images, a separator view, and start, subtitle, tag and title text views.
 * inflate builds the tree, attaches it to parent only when asked, and passes its root to bind.
 * bind walks seven ids in field order, storing each in id before the lookup. On the first null it
 * jumps out of the labelled block to throw a NullPointerException naming that id; otherwise every
 * field of the returned holder is set.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

public final class RowSessionRegularBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView imageArrow;

  @androidx.annotation.NonNull
  public final ImageView imageOrangeCheck;

  /**
   * Plain View type: the lookup only has to find something with this id.
   */
  @androidx.annotation.NonNull
  public final View separator;

  @androidx.annotation.NonNull
  public final TextView start;

  @androidx.annotation.NonNull
  public final TextView subtitle;

  @androidx.annotation.NonNull
  public final TextView tag;

  @androidx.annotation.NonNull
  public final TextView title;

  private RowSessionRegularBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ImageView imageArrow,
      @androidx.annotation.NonNull ImageView imageOrangeCheck, @androidx.annotation.NonNull View separator,
      @androidx.annotation.NonNull TextView start, @androidx.annotation.NonNull TextView subtitle,
      @androidx.annotation.NonNull TextView tag, @androidx.annotation.NonNull TextView title) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.imageOrangeCheck = imageOrangeCheck;
    this.separator = separator;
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
  public static RowSessionRegularBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached and the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RowSessionRegularBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the returned view is the row root even with a parent; when attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.row_session_regular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RowSessionRegularBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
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

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new RowSessionRegularBinding((RelativeLayout) rootView, imageArrow, imageOrangeCheck,
          separator, start, subtitle, tag, title);
    }
    // Example: if tag is the only missing view, the first five lookups succeed, id is set to tag,
    // its lookup returns null and title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
