/*
 * Holds the views of a layout rooted in a LinearLayout: a RecyclerView, a progress bar, a
 * FrameLayout, a button container and two included sub-layouts. Each sub-layout gets its own
 * binding object. bind checks each id in turn. For the two included sub-layouts, it hands the
 * found view to HeaderFiltersBinding.bind or NoDataPlaceholderBinding.bind. A missing view inside
 * an included sub-layout is therefore reported by that nested bind, not by the throw here.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

public final class FragmentPaginatedListNavBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * A nested binding rather than a View. The included sub-layout's own views are reached through
   * its fields.
   */
  @NonNull
  public final HeaderFiltersBinding headerFiltersContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * Also a nested binding. Its view is found under the id no_data_layout, and its checks come from
   * NoDataPlaceholderBinding.bind.
   */
  @NonNull
  public final NoDataPlaceholderBinding noDataLayout;

  @NonNull
  public final FrameLayout toolbar;

  private FragmentPaginatedListNavBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonContainer,
      @NonNull HeaderFiltersBinding headerFiltersContainer, @NonNull RecyclerView list,
      @NonNull ProgressBar loadingProgressBar, @NonNull NoDataPlaceholderBinding noDataLayout,
      @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.headerFiltersContainer = headerFiltersContainer;
    this.list = list;
    this.loadingProgressBar = loadingProgressBar;
    this.noDataLayout = noDataLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaginatedListNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaginatedListNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params. The returned root is the inflated
    // LinearLayout, and attachToParent with a null parent throws at addView.
    View root = inflater.inflate(2131624128, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaginatedListNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.header_filters_container;
      // Fetched as a plain View, because the nested binding decides which type the included
      // sub-layout's root must have.
      View headerFiltersView = rootView.findViewById(id);
      if (headerFiltersView == null) {
        break missingId;
      }
      // Runs only after the null check above. If the included sub-layout lacks one of its own
      // views, HeaderFiltersBinding.bind throws, and the outer id is never reported.
      HeaderFiltersBinding headerFiltersContainer = HeaderFiltersBinding.bind(headerFiltersView);

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      View noDataLayout = rootView.findViewById(id);
      if (noDataLayout == null) {
        break missingId;
      }
      // Same pattern as the header filters: the outer code checks only that the included root
      // exists, and the nested bind checks its contents.
      NoDataPlaceholderBinding binding_noDataLayout = NoDataPlaceholderBinding.bind(noDataLayout);

      id = R.id.toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. The two nested
      // bindings are passed in place of their views.
      return new FragmentPaginatedListNavBinding((LinearLayout) rootView, buttonContainer,
          headerFiltersContainer, list, loadingProgressBar, binding_noDataLayout, toolbar);
    }
    // Reached only when a direct lookup here fails. id still holds that lookup's id, and the
    // message ends in its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
