/*
 * Binds row_invitation, a LinearLayout with two TextViews, actcode and name, to public final
 * fields. inflate creates the tree and hands the root to bind. bind finds both children by id
 * before casting the root. A missing child ends in a NullPointerException naming its id.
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

public final class RowInvitationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actcode;

  @NonNull
  public final TextView name;

  /**
   * Private: instances come only from bind, so both text fields are non-null.
   */
  private RowInvitationBinding(@NonNull LinearLayout rootView, @NonNull TextView actcode,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.actcode = actcode;
    this.name = name;
  }

  /**
   * Covariant override that returns the root typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflate with no parent and no parent-derived layout params.
   */
  @NonNull
  public static RowInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the row itself. Attaching is explicit and needs a non-null parent when
    // requested.
    View root = inflater.inflate(R.layout.row_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowInvitationBinding bind(@NonNull View rootView) {
    // Throws naming the first required view that is missing.
    int id;
    // actcode is checked before name. If both are missing, actcode is the one reported.
    missingId: {
      TextView actcode = rootView.findViewById(R.id.actcode);
      if (actcode == null) {
        id = R.id.actcode;
        break missingId;
      }
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }
      // The root cast runs only after both lookups succeed. A non-LinearLayout root then throws
      // ClassCastException.
      return new RowInvitationBinding((LinearLayout) rootView, actcode, name);
    }
    // Reached only by break, so id is assigned. For a missing name the message ends in "id/name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
