/*
 * Binds row_meeting_schedule, a RelativeLayout row with an ImageView line and a TextView time, to
 * public final fields. inflate builds the views and passes the root to bind. bind looks up both
 * children by id, then casts the root. A missing child ends in a NullPointerException that names
 * its id.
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

public final class RowMeetingScheduleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView time;

  /**
   * Private: bind is the only caller and passes only non-null views.
   */
  private RowMeetingScheduleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView line,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.line = line;
    this.time = time;
  }

  /**
   * Returns the root as RelativeLayout instead of the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflate: no parent, so no container layout params.
   */
  @NonNull
  public static RowMeetingScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMeetingScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the row. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.row_meeting_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMeetingScheduleBinding bind(@NonNull View rootView) {
    // Throws naming the first required view that is missing.
    int id;
    // line is checked before time. If both are missing, the message names line.
    missingId: {
      ImageView line = rootView.findViewById(R.id.line);
      if (line == null) {
        id = R.id.line;
        break missingId;
      }
      TextView time = rootView.findViewById(R.id.time);
      if (time == null) {
        id = R.id.time;
        break missingId;
      }
      // The cast runs after both lookups. A root of another type throws ClassCastException only
      // when both children exist.
      return new RowMeetingScheduleBinding((RelativeLayout) rootView, line, time);
    }
    // id is always assigned here, since only a break reaches this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
