/*
 * Binds a layout with a FrameLayout root that holds a TextInputLayout and a TextInputEditText,
 * exposing both as fields alongside the root. Both inflate overloads go through bind, which looks
 * up the two ids in turn and throws an exception naming the first one that is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

import com.google.android.material.textfield.TextInputEditText;

public final class BlockHintEditTextBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout editTextInput;

  /**
   * Private. Bind is the only caller and passes it only views that were found.
   */
  private BlockHintEditTextBinding(@NonNull FrameLayout rootView, @NonNull TextInputEditText editText,
      @NonNull TextInputLayout editTextInput) {
    this.rootView = rootView;
    this.editText = editText;
    this.editTextInput = editTextInput;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockHintEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockHintEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call, so the returned view is always the FrameLayout
    // root, even when a parent is given.
    View root = inflater.inflate(R.layout.block_hint_edit_text, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockHintEditTextBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.editText;
      TextInputEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      // editText is checked first, so if both views are missing the message names editText only.
      id = R.id.editTextInput;
      TextInputLayout editTextInput = rootView.findViewById(id);
      if (editTextInput == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a FrameLayout throws ClassCastException only
      // after both children were found.
      return new BlockHintEditTextBinding((FrameLayout) rootView, editText, editTextInput);
    }
    // Converts the failing numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
