/*
 * Binds the meeting card layout. It exposes sixteen child views found by id: image views for date,
 * location, time and status, text views for date, location, time and title, and eight
 * LinearLayouts. It also exposes the root a second time as rootCardView. inflate feeds the
 * inflated root into bind, which checks each lookup in field order and either builds the binding
 * from all of them or throws naming the first missing id. A returned binding therefore never holds
 * a null field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import androidx.cardview.widget.CardView;

public final class BlockMeetingBinding implements ViewBinding {
  /**
   * rootView and rootCardView end up as the same object, because both come from casting the view
   * passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout blockMeetingLayout;

  @NonNull
  public final ImageView dateImageView;

  @NonNull
  public final LinearLayout dateLinearLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout detailsLinearLayout;

  @NonNull
  public final LinearLayout leftLinearLayout;

  @NonNull
  public final ImageView locationImageView;

  @NonNull
  public final LinearLayout locationLinearLayout;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final LinearLayout rightLinearLayout;

  /**
   * Holds the same CardView as rootView, but as a public field rather than through getRoot.
   */
  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final ImageView timeImageView;

  @NonNull
  public final LinearLayout timeLinearLayout;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final LinearLayout titleLinearLayout;

  @NonNull
  public final TextView titleTextView;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument against null.
   */
  private BlockMeetingBinding(@NonNull CardView rootView,
      @NonNull LinearLayout blockMeetingLayout, @NonNull ImageView dateImageView,
      @NonNull LinearLayout dateLinearLayout, @NonNull TextView dateTextView,
      @NonNull LinearLayout detailsLinearLayout, @NonNull LinearLayout leftLinearLayout,
      @NonNull ImageView locationImageView, @NonNull LinearLayout locationLinearLayout,
      @NonNull TextView locationTextView, @NonNull LinearLayout rightLinearLayout,
      @NonNull CardView rootCardView, @NonNull ImageView statusImageView,
      @NonNull ImageView timeImageView, @NonNull LinearLayout timeLinearLayout,
      @NonNull TextView timeTextView, @NonNull LinearLayout titleLinearLayout,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.blockMeetingLayout = blockMeetingLayout;
    this.dateImageView = dateImageView;
    this.dateLinearLayout = dateLinearLayout;
    this.dateTextView = dateTextView;
    this.detailsLinearLayout = detailsLinearLayout;
    this.leftLinearLayout = leftLinearLayout;
    this.locationImageView = locationImageView;
    this.locationLinearLayout = locationLinearLayout;
    this.locationTextView = locationTextView;
    this.rightLinearLayout = rightLinearLayout;
    this.rootCardView = rootCardView;
    this.statusImageView = statusImageView;
    this.timeImageView = timeImageView;
    this.timeLinearLayout = timeLinearLayout;
    this.timeTextView = timeTextView;
    this.titleLinearLayout = titleLinearLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is not attached by the inflater. The
    // attachToParent branch below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(2131623994, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockMeetingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Runs the sixteen lookups in the order of the fields. For example, if only dateTextView and
    // timeTextView are absent, the loop breaks at dateTextView first, and the message names that
    // view.
    missingId: {
      id = R.id.blockMeetingLayout;
      LinearLayout blockMeetingLayout = rootView.findViewById(id);
      if (blockMeetingLayout == null) {
        break missingId;
      }

      id = R.id.dateImageView;
      ImageView dateImageView = rootView.findViewById(id);
      if (dateImageView == null) {
        break missingId;
      }

      id = R.id.dateLinearLayout;
      LinearLayout dateLinearLayout = rootView.findViewById(id);
      if (dateLinearLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.detailsLinearLayout;
      LinearLayout detailsLinearLayout = rootView.findViewById(id);
      if (detailsLinearLayout == null) {
        break missingId;
      }

      id = R.id.leftLinearLayout;
      LinearLayout leftLinearLayout = rootView.findViewById(id);
      if (leftLinearLayout == null) {
        break missingId;
      }

      id = R.id.locationImageView;
      ImageView locationImageView = rootView.findViewById(id);
      if (locationImageView == null) {
        break missingId;
      }

      id = R.id.locationLinearLayout;
      LinearLayout locationLinearLayout = rootView.findViewById(id);
      if (locationLinearLayout == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = rootView.findViewById(id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.rightLinearLayout;
      LinearLayout rightLinearLayout = rootView.findViewById(id);
      if (rightLinearLayout == null) {
        break missingId;
      }

      // The root is cast here, halfway through the lookups. A root that is not a CardView throws
      // ClassCastException at this point, and any missing view checked after this line is then
      // never reported.
      CardView rootCardView = (CardView) rootView;

      // Lookups after the cast still search from rootView. The cast does not change which object
      // is searched, only the static type held in rootCardView.
      id = R.id.statusImageView;
      ImageView statusImageView = rootView.findViewById(id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.timeImageView;
      ImageView timeImageView = rootView.findViewById(id);
      if (timeImageView == null) {
        break missingId;
      }

      id = R.id.timeLinearLayout;
      LinearLayout timeLinearLayout = rootView.findViewById(id);
      if (timeLinearLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.titleLinearLayout;
      LinearLayout titleLinearLayout = rootView.findViewById(id);
      if (titleLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast again here for rootView. Because the earlier cast of the same object has
      // already succeeded, this one cannot throw.
      return new BlockMeetingBinding((CardView) rootView, blockMeetingLayout, dateImageView,
          dateLinearLayout, dateTextView, detailsLinearLayout, leftLinearLayout, locationImageView,
          locationLinearLayout, locationTextView, rightLinearLayout, rootCardView, statusImageView,
          timeImageView, timeLinearLayout, timeTextView, titleLinearLayout, titleTextView);
    }
    // id is the last value assigned before the break. Each successful lookup overwrites it with
    // the next id, so it always names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
