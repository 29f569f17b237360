/*
 * Wraps an inflated row_calendar_day cell: a RelativeLayout root with day and dayOfWeek TextViews
 * and a plain View named selection. Either inflate method leads to bind, which finds day,
 * dayOfWeek and selection by id in that order, reuses the root as dayLayoutContainer, and throws
 * NullPointerException naming the first missing view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class RowCalendarDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView day;

  @NonNull
  public final RelativeLayout dayLayoutContainer;

  @NonNull
  public final TextView dayOfWeek;

  /**
   * Typed as View, so any widget carrying the selection id is accepted without a cast failure.
   */
  @NonNull
  public final View selection;

  private RowCalendarDayBinding(@NonNull RelativeLayout rootView, @NonNull TextView day,
      @NonNull RelativeLayout dayLayoutContainer, @NonNull TextView dayOfWeek,
      @NonNull View selection) {
    this.rootView = rootView;
    this.day = day;
    this.dayLayoutContainer = dayLayoutContainer;
    this.dayOfWeek = dayOfWeek;
    this.selection = selection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; parent only supplies layout params, and addView below attaches
    // when asked.
    View root = inflater.inflate(R.layout.row_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCalendarDayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.day;
      TextView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after day was found
      // but before dayOfWeek and selection are checked.
      RelativeLayout dayLayoutContainer = (RelativeLayout) rootView;

      id = R.id.dayOfWeek;
      TextView dayOfWeek = rootView.findViewById(id);
      if (dayOfWeek == null) {
        break missingId;
      }

      // Example: with dayOfWeek present and selection missing, the break fires here and the
      // message ends in id/selection.
      id = R.id.selection;
      View selection = rootView.findViewById(id);
      if (selection == null) {
        break missingId;
      }

      return new RowCalendarDayBinding((RelativeLayout) rootView, day, dayLayoutContainer, dayOfWeek,
          selection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
