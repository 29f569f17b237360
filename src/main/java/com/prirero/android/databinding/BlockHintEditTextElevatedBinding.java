/*
 * Turns an inflated or supplied view into typed references. Bind finds editText and then
 * editTextInput by id, casts the root to CardView and builds the instance. The first id that
 * cannot be found is named in a NullPointerException.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

import androidx.cardview.widget.CardView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Same children as BlockHintEditTextBinding, but the root is an CardView. Unlike the other
 * elevated bindings, this one also looks up children.
 */
public final class BlockHintEditTextElevatedBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Found anywhere under the root, not necessarily as a direct child, because findViewById
   * searches the whole subtree.
   */
  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout editTextInput;

  /**
   * Private. Bind calls it only with both children found and the root already cast.
   */
  private BlockHintEditTextElevatedBinding(@NonNull CardView rootView,
      @NonNull TextInputEditText editText, @NonNull TextInputLayout editTextInput) {
    this.rootView = rootView;
    this.editText = editText;
    this.editTextInput = editTextInput;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockHintEditTextElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockHintEditTextElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Adding the view to the parent is a separate
    // step, so the layout root is what reaches bind.
    View root = inflater.inflate(R.layout.block_hint_edit_text_elevated, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockHintEditTextElevatedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.editText;
      TextInputEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      // If editText was missing, this line is never reached, so the message can name only one id.
      id = R.id.editTextInput;
      TextInputLayout editTextInput = rootView.findViewById(id);
      if (editTextInput == null) {
        break missingId;
      }

      // The root is cast last. A non-CardView root with both children present throws
      // ClassCastException rather than the missing-view error.
      return new BlockHintEditTextElevatedBinding((CardView) rootView, editText,
          editTextInput);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
