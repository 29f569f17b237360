/*
 * Binds one selectable item, an image view and a text view under a LinearLayout root. The two
 * inflate overloads differ only in how they handle the parent: the one-argument form passes a null
 * parent and no attachment. Both end in bind, which looks up the image first, then the text, and
 * wraps them together with the root.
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

import android.widget.ImageView;

public final class BlockSelectableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectableBlockImageView;

  @NonNull
  public final TextView selectableBlockTextView;

  /**
   * The constructor is private, so bind is the only way to build a binding, and it passes only
   * non-null children.
   */
  private BlockSelectableItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView selectableBlockImageView, @NonNull TextView selectableBlockTextView) {
    this.rootView = rootView;
    this.selectableBlockImageView = selectableBlockImageView;
    this.selectableBlockTextView = selectableBlockTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSelectableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSelectableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but not attached. It is attached by the
    // branch below only on request, which needs a non-null parent.
    View root = inflater.inflate(2131623997, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSelectableItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // The first lookup is assigned to ImageView. If the view with that id is a plain ImageView or
    // another class, it throws ClassCastException rather than reaching the missing-id path.
    missingId: {
      id = R.id.selectableBlockImageView;
      ImageView selectableBlockImageView = rootView.findViewById(id);
      if (selectableBlockImageView == null) {
        break missingId;
      }

      // This lookup runs only after the image was found. If it returns null, id has already moved
      // on, so the message names selectableBlockTextView.
      id = R.id.selectableBlockTextView;
      TextView selectableBlockTextView = rootView.findViewById(id);
      if (selectableBlockTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last. A root of another class throws ClassCastException
      // only after both children are found.
      return new BlockSelectableItemBinding((LinearLayout) rootView, selectableBlockImageView,
          selectableBlockTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
