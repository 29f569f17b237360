/*
 * Binds a document screen layout whose root is a RelativeLayout. inflate creates the tree and
 * hands the root to bind, which looks up a button container, a progress bar and a toolbar by id.
 * containerWithSpinner is not looked up: it is the root itself. A missing child stops bind with a
 * NullPointerException naming its id. Otherwise the private constructor stores the references in
 * final fields.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;


public final class FragmentDocumentNavBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Holds the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final RelativeLayout containerWithSpinner;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final LinearLayout toolbar;

  private FragmentDocumentNavBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonContainer,
      @NonNull RelativeLayout containerWithSpinner, @NonNull ProgressBar loadingProgressBar,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.containerWithSpinner = containerWithSpinner;
    this.loadingProgressBar = loadingProgressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind gets the inflated root. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(2131624100, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentNavBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      // No lookup happens here, and id keeps R.id.button_container. This cast runs before the
      // remaining lookups, so a root that is not a RelativeLayout fails at this point with
      // ClassCastException, even when children are missing.
      RelativeLayout containerWithSpinner = (RelativeLayout) rootView;

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDocumentNavBinding((RelativeLayout) rootView, buttonContainer,
          containerWithSpinner, loadingProgressBar, toolbar);
    }
    // Only the three looked-up children can reach this point. For example, a missing toolbar
    // yields a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
