/*
 * Collects six child views of an inflated layout, rooted in a LinearLayout, into final typed
 * fields that include a password EditText and its TextInputLayout. Inflation and binding are
 * separate steps: inflate only creates and optionally attaches the tree, then passes its root to
 * bind. bind looks the children up one by one, and the private constructor runs only when none is
 * missing. An incomplete layout therefore ends in an exception rather than in a binding with null
 * fields.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

public final class FragmentAccountPasswordManualActivationBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView forgotPasswordTextView;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextInput;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this; each argument is the non-null result of one lookup, in lookup order.
   */
  private FragmentAccountPasswordManualActivationBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull TextView forgotPasswordTextView,
      @NonNull LinearLayout formContainer, @NonNull EditText passwordEditText,
      @NonNull TextInputLayout passwordTextInput, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.formContainer = formContainer;
    this.passwordEditText = passwordEditText;
    this.passwordTextInput = passwordTextInput;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountPasswordManualActivationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountPasswordManualActivationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of this call because attachToRoot true would make inflate return the
    // parent instead of the layout root that bind needs.
    View root = inflater.inflate(2131624072, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountPasswordManualActivationBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below, skipping the
    // constructor call.
    missingId: {
      // id is reassigned before each lookup, so after a break it identifies exactly the view that
      // was not found.
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTextView;
      TextView forgotPasswordTextView = rootView.findViewById(id);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = rootView.findViewById(id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInput;
      TextInputLayout passwordTextInput = rootView.findViewById(id);
      if (passwordTextInput == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a LinearLayout.
      return new FragmentAccountPasswordManualActivationBinding((LinearLayout) rootView, button,
          forgotPasswordTextView, formContainer, passwordEditText, passwordTextInput, progressBar);
    }
    // For example, if button and forgotPasswordTextView are found but formContainer is not, id
    // holds the formContainer id and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
