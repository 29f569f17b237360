/*
 * Holds typed references to the views of a carousel screen whose root is a RelativeLayout. Either
 * inflate overload builds the view tree and passes its root to bind. bind finds six child views by
 * id and calls the private constructor only when all of them exist; otherwise it throws a
 * NullPointerException naming the first id it could not find. The references are final and set
 * once, so a binding stays tied to the single tree it was built from.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.tevapharm.tevameetings.R;
import com.viewpagerindicator.CirclePageIndicator;


public final class FragmentCarouselNavBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CirclePageIndicator circlesIndicator;

  @NonNull
  public final FrameLayout containerWithSpinner;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout toolbar;

  private FragmentCarouselNavBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull CirclePageIndicator circlesIndicator,
      @NonNull FrameLayout containerWithSpinner, @NonNull ProgressBar loadingProgressBar,
      @NonNull ViewPager pager, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.circlesIndicator = circlesIndicator;
    this.containerWithSpinner = containerWithSpinner;
    this.loadingProgressBar = loadingProgressBar;
    this.pager = pager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarouselNavBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are dropped until the root is later added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarouselNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root, and
    // attaching is done by hand on the next lines. A true attachToParent therefore needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(2131624094, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarouselNavBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.circles_indicator;
      CirclePageIndicator circlesIndicator = rootView.findViewById(id);
      if (circlesIndicator == null) {
        break missingId;
      }

      id = R.id.container_with_spinner;
      FrameLayout containerWithSpinner = rootView.findViewById(id);
      if (containerWithSpinner == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not a RelativeLayout
      // therefore fails with ClassCastException rather than the missing-view error.
      return new FragmentCarouselNavBinding((RelativeLayout) rootView, buttonContainer,
          circlesIndicator, containerWithSpinner, loadingProgressBar, pager, toolbar);
    }
    // getResourceName returns the full name in package:id/entry form. For example, a tree lacking
    // only the toolbar arrives here with id still set to R.id.toolbar, so the message ends in
    // id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
