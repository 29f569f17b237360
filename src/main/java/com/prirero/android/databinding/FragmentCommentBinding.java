/*
 * Binds a comment form whose root is a ScrollView holding eight required child views: a button, an
 * edit field, several text views, a linear layout and a SwitchCompat. inflate builds the tree and
 * passes its root to bind. bind resolves the ids one after another and constructs the binding only
 * after the last lookup succeeds. A missing id ends the search with a NullPointerException naming
 * it. The fields are final, so the binding keeps pointing at the views of the one tree it was
 * bound to.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import androidx.appcompat.widget.SwitchCompat;

public final class FragmentCommentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSendQuestion;

  @NonNull
  public final EditText editQuestion;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView labelTo;

  @NonNull
  public final TextView replier;

  @NonNull
  public final LinearLayout replierContainer;

  @NonNull
  public final TextView textAnonymous;

  /**
   * Typed as the AndroidX SwitchCompat. The view in the layout under toggle_anonymous must be that
   * class or a subclass, because the generic findViewById result is cast on assignment in bind.
   */
  @NonNull
  public final SwitchCompat toggleAnonymous;

  private FragmentCommentBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonSendQuestion, @NonNull EditText editQuestion,
      @NonNull TextView errorMessage, @NonNull TextView labelTo, @NonNull TextView replier,
      @NonNull LinearLayout replierContainer, @NonNull TextView textAnonymous,
      @NonNull SwitchCompat toggleAnonymous) {
    this.rootView = rootView;
    this.buttonSendQuestion = buttonSendQuestion;
    this.editQuestion = editQuestion;
    this.errorMessage = errorMessage;
    this.labelTo = labelTo;
    this.replier = replier;
    this.replierContainer = replierContainer;
    this.textAnonymous = textAnonymous;
    this.toggleAnonymous = toggleAnonymous;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container. The root gets no layout params from a parent, so
    // its layout_ attributes have no effect until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens afterwards
    // through addView, which is why bind receives the inflated root rather than the parent.
    View root = inflater.inflate(2131624096, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Only the first failure is reported. If edit_question and toggle_anonymous are both absent,
      // button_send_question is found, edit_question breaks out, and toggle_anonymous is never
      // looked up.
      id = R.id.button_send_question;
      Button buttonSendQuestion = rootView.findViewById(id);
      if (buttonSendQuestion == null) {
        break missingId;
      }

      id = R.id.edit_question;
      EditText editQuestion = rootView.findViewById(id);
      if (editQuestion == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.label_to;
      TextView labelTo = rootView.findViewById(id);
      if (labelTo == null) {
        break missingId;
      }

      id = R.id.replier;
      TextView replier = rootView.findViewById(id);
      if (replier == null) {
        break missingId;
      }

      id = R.id.replier_container;
      LinearLayout replierContainer = rootView.findViewById(id);
      if (replierContainer == null) {
        break missingId;
      }

      id = R.id.text_anonymous;
      TextView textAnonymous = rootView.findViewById(id);
      if (textAnonymous == null) {
        break missingId;
      }

      id = R.id.toggle_anonymous;
      SwitchCompat toggleAnonymous = rootView.findViewById(id);
      if (toggleAnonymous == null) {
        break missingId;
      }

      // All eight views were found by this point, so the only remaining failure is a
      // ClassCastException when the root is not a ScrollView.
      return new FragmentCommentBinding((ScrollView) rootView, buttonSendQuestion, editQuestion,
          errorMessage, labelTo, replier, replierContainer, textAnonymous, toggleAnonymous);
    }
    // id still holds the constant assigned just before the failed lookup, so the resource name in
    // the message is the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
