/*
 * Holds the views of one row_qna row (an answering-now label, participant image and name, question
 * text and time, and a constraint Barrier) under a ConstraintLayout root. Both inflate overloads
 * end in bind, which checks the six ids in the order the fields are declared and leaves id at the
 * first one findViewById cannot reach, so the NullPointerException it throws names that view. For
 * example, if question_text is absent, the first four lookups succeed, question_text breaks out,
 * and question_time is never searched.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the six views of one row_qna row, rooted in a ConstraintLayout. Once bind returns, none of
 * them is null.
 */
public final class RowQnaBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final TextView answeringNowText;

  @androidx.annotation.NonNull
  public final ImageView participantImage;

  /**
   * A ConstraintLayout helper rather than visible content; it is found by id like the others and
   * must be present for bind to succeed.
   */
  @androidx.annotation.NonNull
  public final Barrier participantImageAndNameBarrier;

  @androidx.annotation.NonNull
  public final TextView participantName;

  @androidx.annotation.NonNull
  public final TextView questionText;

  @androidx.annotation.NonNull
  public final TextView questionTime;

  private RowQnaBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull TextView answeringNowText,
      @androidx.annotation.NonNull ImageView participantImage,
      @androidx.annotation.NonNull Barrier participantImageAndNameBarrier,
      @androidx.annotation.NonNull TextView participantName,
      @androidx.annotation.NonNull TextView questionText,
      @androidx.annotation.NonNull TextView questionTime) {
    this.rootView = rootView;
    this.answeringNowText = answeringNowText;
    this.participantImage = participantImage;
    this.participantImageAndNameBarrier = participantImageAndNameBarrier;
    this.participantName = participantName;
    this.questionText = questionText;
    this.questionTime = questionTime;
  }

  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RowQnaBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root's layout_ attributes get no params until it is added
    // to a parent.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RowQnaBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the row's own root, not parent. Attaching, when
    // asked, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_qna, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RowQnaBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.answering_now_text;
      TextView answeringNowText = rootView.findViewById(id);
      if (answeringNowText == null) {
        break missingId;
      }

      id = R.id.participant_image;
      ImageView participantImage = rootView.findViewById(id);
      if (participantImage == null) {
        break missingId;
      }

      id = R.id.participant_image_and_name_barrier;
      // The result is cast to Barrier, so a view with this id of any other class throws
      // ClassCastException.
      Barrier participantImageAndNameBarrier = rootView.findViewById(id);
      if (participantImageAndNameBarrier == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = rootView.findViewById(id);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = rootView.findViewById(id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.question_time;
      TextView questionTime = rootView.findViewById(id);
      if (questionTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new RowQnaBinding((ConstraintLayout) rootView, answeringNowText, participantImage,
          participantImageAndNameBarrier, participantName, questionText, questionTime);
    }
    // Reached only through a break, with id holding the last id looked up; getResourceName turns
    // it into the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
