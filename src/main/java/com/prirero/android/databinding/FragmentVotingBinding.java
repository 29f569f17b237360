/*
 * Binds a LinearLayout-rooted layout with a required text view and a required LinearLayout
 * container; inflate creates the tree and hands the root to bind, which checks select_answer_text,
 * then vote_button_container, and throws a NullPointerException naming the first absent one.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;


/**
 * Binding for a LinearLayout root holding a required prompt text view and a LinearLayout
 * container for vote buttons.
 */
public final class FragmentVotingBinding {
  /**
   * Root of the bound tree, returned by getRootLayout and, typed as View, by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectAnswerText;

  @NonNull
  public final LinearLayout voteButtonContainer;

  private FragmentVotingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectAnswerText, @NonNull LinearLayout voteButtonContainer) {
    this.rootView = rootView;
    this.selectAnswerText = selectAnswerText;
    this.voteButtonContainer = voteButtonContainer;
  }

  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public final LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentVotingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVotingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, since attachToRoot is false; addView below
    // attaches the root when asked and then needs a non-null parent.
    View root = inflater.inflate(2131624155, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVotingBinding bind(@NonNull View rootView) {
    int id;
    // A failed check breaks out of this block, skipping the return, while id still holds the ID
    // that was not found.
    missingId: {
      id = R.id.select_answer_text;
      TextView selectAnswerText = rootView.findViewById(id);
      if (selectAnswerText == null) {
        break missingId;
      }

      id = R.id.vote_button_container;
      LinearLayout voteButtonContainer = rootView.findViewById(id);
      if (voteButtonContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after both lookups succeed.
      return new FragmentVotingBinding((LinearLayout) rootView, selectAnswerText,
          voteButtonContainer);
    }
    // getResourceName converts the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
