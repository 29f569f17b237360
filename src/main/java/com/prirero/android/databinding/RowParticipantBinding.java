/*
 * Inflates or binds the row_participant layout and exposes its image and two text views. Both
 * inflate overloads end in bind, which fetches participant_image, participant_name and subtitle in
 * that order, stopping at the first that is absent. id then still holds that view's id, so the
 * thrown NullPointerException names it. Callers can read the public fields directly because bind
 * has already checked them.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Holds the image, name and subtitle views of one row_participant row, rooted in a LinearLayout.
 */
public final class RowParticipantBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView participantImage;

  @androidx.annotation.NonNull
  public final TextView participantName;

  @androidx.annotation.NonNull
  public final TextView subtitle;

  private RowParticipantBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ImageView participantImage,
      @androidx.annotation.NonNull TextView participantName,
      @androidx.annotation.NonNull TextView subtitle) {
    this.rootView = rootView;
    this.participantImage = participantImage;
    this.participantName = participantName;
    this.subtitle = subtitle;
  }

  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RowParticipantBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params, since
    // the inflater has no container to build them from.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RowParticipantBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_participant, parent, false);
    // attachToParent true requires a non-null parent; with null this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RowParticipantBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.participant_image;
      ImageView participantImage = rootView.findViewById(id);
      if (participantImage == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = rootView.findViewById(id);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose top view is another class throws
      // ClassCastException instead of the missing-id error.
      return new RowParticipantBinding((LinearLayout) rootView, participantImage, participantName,
          subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
