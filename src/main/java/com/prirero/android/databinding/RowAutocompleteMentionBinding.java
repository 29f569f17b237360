/*
 * Wraps an inflated row_autocomplete_mention row rooted in a RelativeLayout. Both inflate methods
 * funnel into bind, which resolves ivAvatar then tvName by id and throws NullPointerException
 * naming the first one absent.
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

import android.widget.ImageView;

/**
 * Binding for row_autocomplete_mention. Both the avatar ImageView and the name TextView must be
 * present under the root.
 */
public final class RowAutocompleteMentionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  private RowAutocompleteMentionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAutocompleteMentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAutocompleteMentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only consulted for layout params here; addView below attaches when attachToParent
    // is true, and a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.row_autocomplete_mention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAutocompleteMentionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Reached only if ivAvatar was found; if both are missing the message names ivAvatar.
      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after both lookups, so a wrong root type surfaces as
      // ClassCastException only once the children resolve.
      return new RowAutocompleteMentionBinding((RelativeLayout) rootView, ivAvatar, tvName);
    }
    // getResourceName gives the full package:id/name string, for example one ending in id/tvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
