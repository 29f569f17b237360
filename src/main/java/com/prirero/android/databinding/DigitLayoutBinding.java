/*
 * Wraps an inflated entry row of six digit fields, digit0 to digit5, plus a hidden text field.
 * inflate builds the tree, and bind finds the digit fields under the root in index order and then
 * the hidden one. The root is also exposed as digitViewLayout, so that field and getRootView() are
 * the same object. All nine fields are set by the private constructor from bind and never change.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

public final class DigitLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * digit0 through digit5 are six separate EditText fields with no array, so code that indexes
   * them must map each index to a field itself.
   */
  @NonNull
  public final EditText digit0;

  @NonNull
  public final EditText digit1;

  @NonNull
  public final EditText digit2;

  @NonNull
  public final EditText digit3;

  @NonNull
  public final EditText digit4;

  @NonNull
  public final EditText digit5;

  @NonNull
  public final LinearLayout digitViewLayout;

  @NonNull
  public final EditText hiddenDigitText;

  private DigitLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText digit0,
      @NonNull EditText digit1, @NonNull EditText digit2, @NonNull EditText digit3,
      @NonNull EditText digit4, @NonNull EditText digit5, @NonNull LinearLayout digitViewLayout,
      @NonNull EditText hiddenDigitText) {
    this.rootView = rootView;
    this.digit0 = digit0;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digitViewLayout = digitViewLayout;
    this.hiddenDigitText = hiddenDigitText;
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
  public static DigitLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DigitLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value as the new root; attachToParent true then adds it
    // and needs a non-null parent.
    View root = inflater.inflate(2131624046, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DigitLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.digit0;
      EditText digit0 = rootView.findViewById(id);
      if (digit0 == null) {
        break missingId;
      }

      id = R.id.digit1;
      EditText digit1 = rootView.findViewById(id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit2;
      EditText digit2 = rootView.findViewById(id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      EditText digit3 = rootView.findViewById(id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      EditText digit4 = rootView.findViewById(id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit5;
      EditText digit5 = rootView.findViewById(id);
      if (digit5 == null) {
        break missingId;
      }

      // The cast sits between the digit lookups and hiddenDigitText. A non-LinearLayout root with
      // all six digits present throws ClassCastException before hiddenDigitText is checked.
      LinearLayout digitViewLayout = (LinearLayout) rootView;

      id = R.id.hiddenDigitText;
      EditText hiddenDigitText = rootView.findViewById(id);
      if (hiddenDigitText == null) {
        break missingId;
      }

      // Reached only when hiddenDigitText was also found.
      return new DigitLayoutBinding((LinearLayout) rootView, digit0, digit1, digit2, digit3, digit4,
          digit5, digitViewLayout, hiddenDigitText);
    }
    // With, for example, digit3 missing, digit0 to digit2 were found and the message names digit3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
