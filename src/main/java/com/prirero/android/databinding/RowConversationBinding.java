package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for row_conversation, rooted in a LinearLayout. body, chatRow, joinVideoChat and time
 * must all be present.
 */
public final class RowConversationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ConstraintLayout chatRow;

  @NonNull
  public final Button joinVideoChat;

  @NonNull
  public final TextView time;

  private RowConversationBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull ConstraintLayout chatRow, @NonNull Button joinVideoChat, @NonNull TextView time) {
    this.rootView = rootView;
    this.body = body;
    this.chatRow = chatRow;
    this.joinVideoChat = joinVideoChat;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so addView below does the attaching. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowConversationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      // chatRow is found by id rather than taken from the root. It is the root only if the root
      // itself carries chat_row, otherwise a nested LinearLayout.
      id = R.id.chat_row;
      ConstraintLayout chatRow = rootView.findViewById(id);
      if (chatRow == null) {
        break missingId;
      }

      // The id join_video_chat maps to the field joinVideoChat. Renaming either side changes which
      // lookup fails.
      id = R.id.join_video_chat;
      Button joinVideoChat = rootView.findViewById(id);
      if (joinVideoChat == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, even when every
      // lookup succeeded.
      return new RowConversationBinding((LinearLayout) rootView, body, chatRow, joinVideoChat, time);
    }
    // Only the first absent id, in the order checked above, reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
