/*
 * Binds row_heading, a RelativeLayout root with two TextViews and two ImageViews, to public final
 * fields. inflate creates the tree and passes the root to bind. bind finds each child by id, in
 * order badge, image, image_arrow, title, and fails on the first one absent with a
 * NullPointerException naming that id. Only when all four are found is the root cast and the
 * binding built.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class RowHeadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final TextView title;

  /**
   * Private: only bind constructs, so every field is non-null.
   */
  private RowHeadingBinding(@NonNull RelativeLayout rootView, @NonNull TextView badge,
      @NonNull ImageView image, @NonNull ImageView imageArrow, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.image = image;
    this.imageArrow = imageArrow;
    this.title = title;
  }

  /**
   * Returns the root typed as RelativeLayout for callers that need its layout API.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflate with no parent and no parent-derived layout params.
   */
  @NonNull
  public static RowHeadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the row, not the parent. A true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.row_heading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHeadingBinding bind(@NonNull View rootView) {
    // Throws naming the first required view that is missing.
    int id;
    // Order matters for the message. If image and title are both missing, image is reported
    // because its check runs first.
    missingId: {
      TextView badge = rootView.findViewById(R.id.badge);
      if (badge == null) {
        id = R.id.badge;
        break missingId;
      }
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      ImageView imageArrow = rootView.findViewById(R.id.image_arrow);
      if (imageArrow == null) {
        id = R.id.image_arrow;
        break missingId;
      }
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The cast runs after every lookup. A root that is not a RelativeLayout throws
      // ClassCastException only when all four children exist.
      return new RowHeadingBinding((RelativeLayout) rootView, badge, image, imageArrow, title);
    }
    // id is set on every path that reaches here, because only the breaks lead to this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
