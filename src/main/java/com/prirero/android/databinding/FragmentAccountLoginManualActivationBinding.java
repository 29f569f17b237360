/*
 * Gives typed access to six child views of a layout rooted in a LinearLayout, including an
 * EditText alongside a TextInputLayout. The inflate overloads create the view tree and delegate to
 * bind. bind resolves each child by id and only then calls the private constructor. A missing
 * child stops construction with an exception that names it, so code holding an instance can use
 * every field without null checks.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

public final class FragmentAccountLoginManualActivationBinding implements ViewBinding {
  /**
   * Private, so the root is read only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextInput;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout prireRoPolicyContainer;

  /**
   * Called only from bind, after all six lookups have returned non-null views.
   */
  private FragmentAccountLoginManualActivationBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull EditText emailEditText,
      @NonNull TextInputLayout emailTextInput, @NonNull LinearLayout formContainer,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout prireRoPolicyContainer) {
    this.rootView = rootView;
    this.button = button;
    this.emailEditText = emailEditText;
    this.emailTextInput = emailTextInput;
    this.formContainer = formContainer;
    this.progressBar = progressBar;
    this.prireRoPolicyContainer = prireRoPolicyContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountLoginManualActivationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller is responsible for placing the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountLoginManualActivationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; a non-null parent is used
    // only to build its layout parameters.
    View root = inflater.inflate(2131624071, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountLoginManualActivationBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its id.
    int id;
    // Each break skips the rest of the block and the constructor call and continues after the
    // block, with id set to the view just searched for.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInput;
      TextInputLayout emailTextInput = rootView.findViewById(id);
      if (emailTextInput == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = rootView.findViewById(id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.prireRoPolicyContainer;
      LinearLayout prireRoPolicyContainer = rootView.findViewById(id);
      if (prireRoPolicyContainer == null) {
        break missingId;
      }

      // The LinearLayout cast applies to the root as a whole, so a full set of children under a
      // different root type still fails with ClassCastException.
      return new FragmentAccountLoginManualActivationBinding((LinearLayout) rootView, button,
          emailEditText, emailTextInput, formContainer, progressBar, prireRoPolicyContainer);
    }
    // getResourceName turns the integer id into its package:type/entry name for the message; if
    // emailEditText is missing, that is the entry reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
