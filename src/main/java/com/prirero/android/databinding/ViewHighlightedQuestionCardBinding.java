/*
 * Gives typed access to the question card layout: inflate creates the view tree, and bind looks up
 * each required child under the root. If any lookup fails, the whole bind stops with an exception
 * that names the missing resource, so no field is ever left null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Barrier;

/**
 * Binding for view_highlighted_question_card: a ConstraintLayout root plus six required
 * child views, each found by ID.
 */
public final class ViewHighlightedQuestionCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answeringNowText;

  @NonNull
  public final ImageButton expand;

  @NonNull
  public final ImageView participantImage;

  @NonNull
  public final Barrier participantImageAndNameBarrier;

  @NonNull
  public final TextView participantName;

  @NonNull
  public final TextView questionText;

  private ViewHighlightedQuestionCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answeringNowText, @NonNull ImageButton expand,
      @NonNull ImageView participantImage,
      @NonNull Barrier participantImageAndNameBarrier,
      @NonNull TextView participantName, @NonNull TextView questionText) {
    this.rootView = rootView;
    this.answeringNowText = answeringNowText;
    this.expand = expand;
    this.participantImage = participantImage;
    this.participantImageAndNameBarrier = participantImageAndNameBarrier;
    this.participantName = participantName;
    this.questionText = questionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHighlightedQuestionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHighlightedQuestionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated view as the return value, so bind searches the card itself and not
    // the parent. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.view_highlighted_question_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHighlightedQuestionCardBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so that, after a break, the error names the exact view that was
    // missing.
    int id;
    // Each lookup sets id first, then breaks out of this labeled block on null. The checks run in
    // declaration order, so only the first missing view is reported: if both expand and
    // question_text are absent, the message names expand.
    missingId: {
      id = R.id.answering_now_text;
      TextView answeringNowText = rootView.findViewById(R.id.answering_now_text);
      if (answeringNowText == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageButton expand = rootView.findViewById(R.id.expand);
      if (expand == null) {
        break missingId;
      }

      id = R.id.participant_image;
      ImageView participantImage = rootView.findViewById(R.id.participant_image);
      if (participantImage == null) {
        break missingId;
      }

      id = R.id.participant_image_and_name_barrier;
      // The Barrier is looked up and required just like the visible children, so a layout without
      // it also fails binding.
      Barrier participantImageAndNameBarrier = rootView.findViewById(R.id.participant_image_and_name_barrier);
      if (participantImageAndNameBarrier == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = rootView.findViewById(R.id.participant_name);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = rootView.findViewById(R.id.question_text);
      if (questionText == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root cast still throws if the layout root
      // is not a ConstraintLayout.
      return new ViewHighlightedQuestionCardBinding((ConstraintLayout) rootView,
          answeringNowText, expand, participantImage, participantImageAndNameBarrier,
          participantName, questionText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, for
    // example one ending in id/expand.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
