/*
 * Inflates a layout and hands the root to bind, which resolves three children by id in a fixed
 * order and wraps them, together with the root, in a holder whose fields are final.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Binding for a row with one image and two name labels under a LinearLayout root. All three are
 * required.
 */
public final class RowVideoCallPaxBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView paxImg;

  @NonNull
  public final TextView paxName;

  @NonNull
  public final TextView paxNameImg;

  private RowVideoCallPaxBinding(@NonNull LinearLayout rootView, @NonNull ImageView paxImg,
      @NonNull TextView paxName, @NonNull TextView paxNameImg) {
    this.rootView = rootView;
    this.paxImg = paxImg;
    this.paxName = paxName;
    this.paxNameImg = paxNameImg;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVideoCallPaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVideoCallPaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent, while still returning the row itself for bind.
    View root = inflater.inflate(2131624386, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVideoCallPaxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById also matches the root itself as well as any descendant. A view that has this
      // id but is of another type fails the cast on assignment with ClassCastException instead of
      // taking the null path.
      id = R.id.pax_img;
      ImageView paxImg = rootView.findViewById(id);
      if (paxImg == null) {
        break missingId;
      }

      id = R.id.pax_name;
      TextView paxName = rootView.findViewById(id);
      if (paxName == null) {
        break missingId;
      }

      id = R.id.pax_name_img;
      TextView paxNameImg = rootView.findViewById(id);
      if (paxNameImg == null) {
        break missingId;
      }

      return new RowVideoCallPaxBinding((LinearLayout) rootView, paxImg, paxName, paxNameImg);
    }
    // This line is reached only through a break, so id holds the first id whose lookup returned
    // null. For example, it is R.id.pax_name when the image was found but the name label was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
