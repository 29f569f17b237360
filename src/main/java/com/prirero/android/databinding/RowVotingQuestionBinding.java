/*
 * Inflates a layout and binds six required views: two images, two text labels, a progress bar and
 * a nested LinearLayout. bind checks them in a fixed order and throws with the name of the first
 * id that is missing, then casts the root. Every field is public and final, so callers change the
 * views directly through the binding.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;


/**
 * The root here is a LinearLayout. The LinearLayout is looked up by id as rowContent instead of
 * being taken from the root, so getRoot and rowContent are reached differently.
 */
public final class RowVotingQuestionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * rowContent comes from findViewById, which tests the root before its descendants. If the root
   * itself carries the rowContent id, this field and getRoot return the same object; otherwise
   * rowContent is a descendant.
   */
  @NonNull
  public final LinearLayout rowContent;

  @NonNull
  public final TextView title;

  private RowVotingQuestionBinding(@NonNull LinearLayout rootView, @NonNull ImageView check,
      @NonNull TextView description, @NonNull ImageView image,
      @NonNull ProgressBar loadingIndicator, @NonNull LinearLayout rowContent,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.check = check;
    this.description = description;
    this.image = image;
    this.loadingIndicator = loadingIndicator;
    this.rowContent = rowContent;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVotingQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVotingQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here. Attaching happens in the
    // next step, so the returned binding still wraps the row and not the parent.
    View root = inflater.inflate(2131624388, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVotingQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing check image fails before any other lookup runs, so its id is the one reported
      // even when later views are also absent.
      id = R.id.check;
      ImageView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.rowContent;
      LinearLayout rowContent = rootView.findViewById(id);
      if (rowContent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all six lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once every child has been found.
      return new RowVotingQuestionBinding((LinearLayout) rootView, check, description, image,
          loadingIndicator, rowContent, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
