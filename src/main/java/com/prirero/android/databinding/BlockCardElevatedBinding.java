/*
 * Binds the block_card_elevated layout in the same way as the plain card binding. bind looks up
 * two children by id, then stores the CardView root both as the private root and as the public
 * rootCardView, so getRoot() and rootCardView return the same object. A missing child raises a
 * NullPointerException that names its resource.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import androidx.cardview.widget.CardView;

public final class BlockCardElevatedBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout blockCardLayout;

  @NonNull
  public final ImageView cardBlockPlaceholder;

  @NonNull
  public final CardView rootCardView;

  private BlockCardElevatedBinding(@NonNull CardView rootView,
      @NonNull LinearLayout blockCardLayout, @NonNull ImageView cardBlockPlaceholder,
      @NonNull CardView rootCardView) {
    this.rootView = rootView;
    this.blockCardLayout = blockCardLayout;
    this.cardBlockPlaceholder = cardBlockPlaceholder;
    this.rootCardView = rootCardView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockCardElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockCardElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. The view is added to it below when attachToParent
    // is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.block_card_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockCardElevatedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The lookups stop at the first null, so only the first missing id in this order is reported.
    missingId: {
      id = R.id.blockCardLayout;
      LinearLayout blockCardLayout = rootView.findViewById(id);
      if (blockCardLayout == null) {
        break missingId;
      }

      id = R.id.cardBlockPlaceholder;
      ImageView cardBlockPlaceholder = rootView.findViewById(id);
      if (cardBlockPlaceholder == null) {
        break missingId;
      }

      CardView rootCardView = (CardView) rootView;

      // A root of any type other than CardView throws ClassCastException here.
      return new BlockCardElevatedBinding((CardView) rootView, blockCardLayout,
          cardBlockPlaceholder, rootCardView);
    }
    // getResourceName returns the package-qualified name, of the form
    // package:id/cardBlockPlaceholder, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
