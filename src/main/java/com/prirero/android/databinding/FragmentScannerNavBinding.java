/*
 * Wraps a layout whose root is a CoordinatorLayout and exposes its camera container, progress bar,
 * pager and tab strip as typed final fields. Both inflate overloads inflate the layout and pass
 * the root to bind. bind looks up each child by id and builds the instance only when all four
 * exist. If one is missing, it throws a NullPointerException that names the first missing id. The
 * references never change after construction.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.tevapharm.tevameetings.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentScannerNavBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind stores the passed view here after casting it, so a
   * root that is not a CoordinatorLayout fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout cameraContainer;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  private FragmentScannerNavBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout cameraContainer, @NonNull ProgressBar loadingProgressBar,
      @NonNull ViewPager pager, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.loadingProgressBar = loadingProgressBar;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // parameters. The view is added by hand below, and a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(2131624138, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerNavBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the shared error path while id still holds
    // the id that was just searched.
    missingId: {
      id = R.id.cameraContainer;
      FrameLayout cameraContainer = rootView.findViewById(id);
      if (cameraContainer == null) {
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

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      return new FragmentScannerNavBinding((CoordinatorLayout) rootView, cameraContainer,
          loadingProgressBar, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
