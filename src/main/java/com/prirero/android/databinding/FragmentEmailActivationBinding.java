/*
 * Binds an email activation form whose root is a ScrollView. inflate builds the tree and passes
 * its root to bind. bind requires seven child views: a button, a TextInputEditText, a text view, a
 * TextInputLayout, two linear layouts and a progress bar. Each id is resolved in order, and the
 * first one absent ends bind with a NullPointerException carrying its resource name. Only when all
 * are present does the private constructor store them in final fields.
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

import com.google.android.material.textfield.TextInputEditText;

public final class FragmentEmailActivationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button;

  /**
   * Looked up on its own id, separately from emailTextInput. bind does not check whether this
   * field sits inside that layout.
   */
  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextView emailInputDescription;

  /**
   * Material TextInputLayout. The view under emailTextInput must be that class, since bind casts
   * the findViewById result on assignment.
   */
  @NonNull
  public final TextInputLayout emailTextInput;

  @NonNull
  public final LinearLayout formContainer;

  /**
   * Requires a view with id progressBar of class ProgressBar, found like the others by searching
   * down from the root.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout prireRoPolicyContainer;

  /**
   * Private; bind is its only caller and supplies views already checked for null.
   */
  private FragmentEmailActivationBinding(@NonNull ScrollView rootView, @NonNull Button button,
      @NonNull TextInputEditText emailEditText, @NonNull TextView emailInputDescription,
      @NonNull TextInputLayout emailTextInput, @NonNull LinearLayout formContainer,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout prireRoPolicyContainer) {
    this.rootView = rootView;
    this.button = button;
    this.emailEditText = emailEditText;
    this.emailInputDescription = emailInputDescription;
    this.emailTextInput = emailTextInput;
    this.formContainer = formContainer;
    this.progressBar = progressBar;
    this.prireRoPolicyContainer = prireRoPolicyContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root gets no parent layout params and its layout_ attributes
    // are dropped until it is placed in a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout's root, which bind needs. The
    // root is then added by hand, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(2131624101, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailActivationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error. With both formContainer and prireRoPolicyContainer missing,
      // the first four lookups pass, formContainer breaks out, and the policy container is never
      // checked.
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInputDescription;
      TextView emailInputDescription = rootView.findViewById(id);
      if (emailInputDescription == null) {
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

      // The ScrollView cast happens only after the seven lookups, so a root of another type fails
      // here with ClassCastException.
      return new FragmentEmailActivationBinding((ScrollView) rootView, button, emailEditText,
          emailInputDescription, emailTextInput, formContainer, progressBar, prireRoPolicyContainer);
    }
    // id still holds the constant set before the failed lookup, turned into its package:id/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
