/*
 * Wraps an inflated row_diagnostic_notices row, a LinearLayout root holding notice date-time,
 * title and subtitle TextViews. inflate creates the tree and passes it to bind, which resolves the
 * three views by their snake_case ids and throws NullPointerException naming the first one
 * missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class RowDiagnosticNoticesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noticeDateTime;

  @NonNull
  public final TextView noticeSubtitle;

  @NonNull
  public final TextView noticeTitle;

  private RowDiagnosticNoticesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noticeDateTime, @NonNull TextView noticeSubtitle,
      @NonNull TextView noticeTitle) {
    this.rootView = rootView;
    this.noticeDateTime = noticeDateTime;
    this.noticeSubtitle = noticeSubtitle;
    this.noticeTitle = noticeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDiagnosticNoticesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDiagnosticNoticesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the view is added to it below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_diagnostic_notices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDiagnosticNoticesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The fields are camelCase while the ids looked up are snake_case, for example
      // noticeDateTime comes from R.id.notice_date_time.
      id = R.id.notice_date_time;
      TextView noticeDateTime = rootView.findViewById(id);
      if (noticeDateTime == null) {
        break missingId;
      }

      id = R.id.notice_subtitle;
      TextView noticeSubtitle = rootView.findViewById(id);
      if (noticeSubtitle == null) {
        break missingId;
      }

      // Checked last, so if notice_title and notice_date_time are both missing, the message names
      // notice_date_time.
      id = R.id.notice_title;
      TextView noticeTitle = rootView.findViewById(id);
      if (noticeTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed; a root of another type
      // then throws ClassCastException.
      return new RowDiagnosticNoticesBinding((LinearLayout) rootView, noticeDateTime, noticeSubtitle,
          noticeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
