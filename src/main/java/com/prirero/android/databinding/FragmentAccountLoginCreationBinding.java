/*
 * Binds a layout whose root is a ScrollView to eight typed child views, among them two
 * TextInputLayout fields and a ProgressBar. An instance is created by inflate, then bind, then the
 * private constructor, and nothing else can build one, so every field has passed a non-null
 * lookup. bind checks the children in a fixed order and stops at the first one that is absent,
 * throwing rather than returning an object with gaps. All fields are final, so a binding stays
 * tied to the single view tree it was built from.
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

public final class FragmentAccountLoginCreationBinding implements ViewBinding {
  /**
   * Returned by getRoot, and typed as ScrollView because bind casts the passed root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout formContainer;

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
  public final LinearLayout prireRoPolicyContainer;

  /**
   * Arguments come only from bind, in the same order as its lookups; each is the view found under
   * its matching id.
   */
  private FragmentAccountLoginCreationBinding(@NonNull ScrollView rootView, @NonNull Button button,
      @NonNull LinearLayout formContainer,
      @NonNull TextView passwordConfirmDescriptionTextView,
      @NonNull TextInputLayout passwordConfirmTextInput,
      @NonNull TextView passwordDescriptionTextView, @NonNull TextInputLayout passwordTextInput,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout prireRoPolicyContainer) {
    this.rootView = rootView;
    this.button = button;
    this.formContainer = formContainer;
    this.passwordConfirmDescriptionTextView = passwordConfirmDescriptionTextView;
    this.passwordConfirmTextInput = passwordConfirmTextInput;
    this.passwordDescriptionTextView = passwordDescriptionTextView;
    this.passwordTextInput = passwordTextInput;
    this.progressBar = progressBar;
    this.prireRoPolicyContainer = prireRoPolicyContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountLoginCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating into a null parent without attaching, so the returned root has no
    // container layout parameters yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountLoginCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root rather than the parent, while a
    // non-null parent still supplies its layout parameters.
    View root = inflater.inflate(2131624070, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountLoginCreationBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.button;
      // findViewById also checks rootView itself, and if an id occurs more than once it returns
      // the first match it reaches.
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = rootView.findViewById(id);
      if (formContainer == null) {
        break missingId;
      }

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

      id = R.id.prireRoPolicyContainer;
      LinearLayout prireRoPolicyContainer = rootView.findViewById(id);
      if (prireRoPolicyContainer == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if the root passed to bind is some other
      // view type, even when all eight children were found.
      return new FragmentAccountLoginCreationBinding((ScrollView) rootView, button, formContainer,
          passwordConfirmDescriptionTextView, passwordConfirmTextInput, passwordDescriptionTextView,
          passwordTextInput, progressBar, prireRoPolicyContainer);
    }
    // id holds the lookup that failed: if only progressBar is missing, the first six lookups pass
    // and the name reported is the progressBar entry, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
