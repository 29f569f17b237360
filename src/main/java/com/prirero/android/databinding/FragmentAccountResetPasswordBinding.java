/*
 * Maps a layout whose root is a ScrollView onto ten typed child views: header text, two password
 * TextInputLayout fields with their description texts, containers, a button and a ProgressBar. The
 * inflate overloads only create the tree and optionally attach it, then pass its root to bind.
 * bind resolves each child by id in a fixed order and stops at the first miss. The private
 * constructor runs only when all ten lookups succeed, so every public field is non-null for the
 * life of the instance.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

public final class FragmentAccountResetPasswordBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; typed as ScrollView because bind casts the root to that
   * class before storing it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView passwordConfirmDescriptionTextView;

  @NonNull
  public final TextInputLayout passwordConfirmTextInput;

  @NonNull
  public final TextView passwordDescriptionTextView;

  @NonNull
  public final TextInputLayout passwordTextInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind calls this, passing each looked-up view in the same order as the lookups.
   */
  private FragmentAccountResetPasswordBinding(@NonNull ScrollView rootView, @NonNull Button button,
      @NonNull TextView descriptionTextView, @NonNull LinearLayout formContainer,
      @NonNull LinearLayout headerContainer,
      @NonNull TextView passwordConfirmDescriptionTextView,
      @NonNull TextInputLayout passwordConfirmTextInput,
      @NonNull TextView passwordDescriptionTextView, @NonNull TextInputLayout passwordTextInput,
      @NonNull ProgressBar progressBar, @NonNull TextView titleTextView) {
    // All fields are final, so the binding keeps pointing at these views even after they are
    // detached from the window.
    this.rootView = rootView;
    this.button = button;
    this.descriptionTextView = descriptionTextView;
    this.formContainer = formContainer;
    this.headerContainer = headerContainer;
    this.passwordConfirmDescriptionTextView = passwordConfirmDescriptionTextView;
    this.passwordConfirmTextInput = passwordConfirmTextInput;
    this.passwordDescriptionTextView = passwordDescriptionTextView;
    this.passwordTextInput = passwordTextInput;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the returned root without layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the returned view is the layout root, which is what
    // bind needs; attaching happens separately below.
    View root = inflater.inflate(2131624074, parent, false);
    // attachToParent true requires a non-null parent, since addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountResetPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its id.
    int id;
    // Any break here skips the remaining lookups and the constructor, landing on the throw with id
    // set to the last id tried.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent, only the earliest one
      // in the sequence is reported.
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = rootView.findViewById(id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      // findViewById searches rootView and all its descendants, and with a repeated id it returns
      // the first match it reaches.
      id = R.id.passwordConfirmDescriptionTextView;
      TextView passwordConfirmDescriptionTextView = rootView.findViewById(id);
      if (passwordConfirmDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.passwordConfirmTextInput;
      TextInputLayout passwordConfirmTextInput = rootView.findViewById(id);
      if (passwordConfirmTextInput == null) {
        break missingId;
      }

      id = R.id.passwordDescriptionTextView;
      TextView passwordDescriptionTextView = rootView.findViewById(id);
      if (passwordDescriptionTextView == null) {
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

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if the root passed to bind is some other
      // view type, even when all ten children were found.
      return new FragmentAccountResetPasswordBinding((ScrollView) rootView, button,
          descriptionTextView, formContainer, headerContainer, passwordConfirmDescriptionTextView,
          passwordConfirmTextInput, passwordDescriptionTextView, passwordTextInput, progressBar,
          titleTextView);
    }
    // For example, if the first eight lookups pass and progressBar is missing, id holds the
    // progressBar id and the message carries its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
