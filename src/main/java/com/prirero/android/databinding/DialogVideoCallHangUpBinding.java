/*
 * Wraps an inflated hang-up dialog with hangUp and stay buttons plus subtitle and title text.
 * inflate creates the tree and bind resolves the four children under the root, aborting on the
 * first missing one. The root is kept as a LinearLayout and returned by both getRoot() and
 * getRootView().
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

public final class DialogVideoCallHangUpBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button hangUp;

  @NonNull
  public final Button stay;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private: bind is the only way to get an instance, so each field comes from a successful
   * lookup.
   */
  private DialogVideoCallHangUpBinding(@NonNull LinearLayout rootView, @NonNull Button hangUp,
      @NonNull Button stay, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.hangUp = hangUp;
    this.stay = stay;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCallHangUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallHangUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624043, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallHangUpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of lookups decides the error: hang_up, stay, subtitle, title. The first null one
      // ends the block with id set to it.
      id = R.id.hang_up;
      Button hangUp = rootView.findViewById(id);
      if (hangUp == null) {
        break missingId;
      }

      id = R.id.stay;
      Button stay = rootView.findViewById(id);
      if (stay == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All four views were found; the root cast is the last check and throws ClassCastException
      // for a non-LinearLayout root.
      return new DialogVideoCallHangUpBinding((LinearLayout) rootView, hangUp, stay, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
