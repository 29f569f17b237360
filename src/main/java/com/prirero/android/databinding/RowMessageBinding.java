/*
 * Binds row_message, a LinearLayout row with three TextViews and two ImageViews, to public final
 * fields. Both inflate overloads build the view tree and pass its root to bind. bind resolves the
 * children in order body, image_orb, image_sender, time, title, and stops at the first absent one.
 * It casts the root only after all five are found.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Binding for row_message. The root must be a LinearLayout, and image_sender must be a
 * ImageView.
 */
public final class RowMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView imageOrb;

  @NonNull
  public final ImageView imageSender;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Private: only bind builds instances, so every field is non-null.
   */
  private RowMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull ImageView imageOrb, @NonNull ImageView imageSender, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.imageOrb = imageOrb;
    this.imageSender = imageSender;
    this.time = time;
    this.title = title;
  }

  /**
   * Returns the root typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the row is returned detached with no container layout params.
   */
  @NonNull
  public static RowMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row itself. Attaching is then explicit and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.row_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageBinding bind(@NonNull View rootView) {
    // Throws naming the first required view that is missing.
    int id;
    // A null lookup sets id and breaks out past the return. If body and title are both missing,
    // body is named.
    missingId: {
      TextView body = rootView.findViewById(R.id.body);
      if (body == null) {
        id = R.id.body;
        break missingId;
      }
      ImageView imageOrb = rootView.findViewById(R.id.image_orb);
      if (imageOrb == null) {
        id = R.id.image_orb;
        break missingId;
      }
      // A view with this id that is not a ImageView throws ClassCastException rather than
      // the missing-view exception.
      ImageView imageSender = rootView.findViewById(R.id.image_sender);
      if (imageSender == null) {
        id = R.id.image_sender;
        break missingId;
      }
      TextView time = rootView.findViewById(R.id.time);
      if (time == null) {
        id = R.id.time;
        break missingId;
      }
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      return new RowMessageBinding((LinearLayout) rootView, body, imageOrb, imageSender, time,
          title);
    }
    // Reached only by a break, so id always holds the first missing child. For a missing time the
    // message ends in "id/time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
