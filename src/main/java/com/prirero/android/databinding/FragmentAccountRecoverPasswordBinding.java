/*
 * Holds seven typed child views of a LinearLayout-rooted layout, including a header container, an
 * email TextInputLayout and a ProgressBar. Instances come from inflate, which builds the tree and
 * passes its root to bind, or from calling bind directly on a tree that already exists. bind
 * searches for each child by id and constructs the binding only after every search succeeds.
 * Because the fields are final and non-null, a binding always refers to one complete view tree.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

public final class FragmentAccountRecoverPasswordBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, which narrows the interface's View return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextInputLayout emailTextInput;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleTextView;

  /**
   * Reachable only through bind; the seven child arguments follow the same order as bind's
   * lookups.
   */
  private FragmentAccountRecoverPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull TextView descriptionTextView,
      @NonNull TextInputLayout emailTextInput, @NonNull LinearLayout formContainer,
      @NonNull LinearLayout headerContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.button = button;
    this.descriptionTextView = descriptionTextView;
    this.emailTextInput = emailTextInput;
    this.formContainer = formContainer;
    this.headerContainer = headerContainer;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root to a container and give it
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root; the parent, when given, only shapes
    // the root's layout parameters.
    View root = inflater.inflate(2131624073, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountRecoverPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its id.
    int id;
    // A failed lookup breaks out of this block, skips the constructor, and reaches the throw with
    // id still set.
    missingId: {
      id = R.id.button;
      // findViewById checks rootView itself as well as its descendants, and returns the first
      // match if an id is repeated.
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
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

      id = R.id.headerContainer;
      LinearLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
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

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // when all seven children were found.
      return new FragmentAccountRecoverPasswordBinding((LinearLayout) rootView, button,
          descriptionTextView, emailTextInput, formContainer, headerContainer, progressBar,
          titleTextView);
    }
    // For example, if every child except titleTextView is found, the first six lookups pass and
    // the message ends with the resource name of titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
