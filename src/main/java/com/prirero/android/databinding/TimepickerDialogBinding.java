/*
 * Inflates a layout with a LinearLayout root and binds a Button named done and a TimePicker. bind
 * looks up done first, then timePicker, and throws a NullPointerException naming whichever of them
 * is missing first.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

public final class TimepickerDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button done;

  @NonNull
  public final TimePicker timePicker;

  private TimepickerDialogBinding(@NonNull LinearLayout rootView, @NonNull Button done,
      @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.done = done;
    this.timePicker = timePicker;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimepickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimepickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own LinearLayout root
    // rather than the parent, which is what the cast in bind expects.
    View root = inflater.inflate(2131624412, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimepickerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.done;
      Button done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = rootView.findViewById(id);
      if (timePicker == null) {
        break missingId;
      }

      // Both children are non-null at this point, but the cast can still throw ClassCastException
      // if the inflated root is not a LinearLayout.
      return new TimepickerDialogBinding((LinearLayout) rootView, done, timePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
