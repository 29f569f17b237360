/*
 * Binds a slider block made of a CirclePageIndicator and an InfiniteViewPager. Unlike the other
 * bindings, it does not implement ViewBinding and owns no root of its own. inflate adds the
 * layout's views straight into the given parent and then binds the parent itself. As a result,
 * getRoot returns that parent, and the lookups search its whole subtree.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tevapharm.tevameetings.R;
import com.viewpagerindicator.CirclePageIndicator;

import o.InfiniteViewPager;

public final class BlockSliderContentBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CirclePageIndicator blockPageIndicator;

  @NonNull
  public final InfiniteViewPager blockPager;

  private BlockSliderContentBinding(@NonNull View rootView,
      @NonNull CirclePageIndicator blockPageIndicator, @NonNull InfiniteViewPager blockPager) {
    this.rootView = rootView;
    this.blockPageIndicator = blockPageIndicator;
    this.blockPager = blockPager;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSliderContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required here because the layout is inflated into it. The explicit check fails
    // with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the new views to parent. Its return value is ignored
    // because bind works on parent directly.
    inflater.inflate(2131624000, parent);
    return bind(parent);
  }

  @NonNull
  public static BlockSliderContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      // The indicator is looked up first, so if both views are absent the message names
      // block_page_indicator.
      id = R.id.block_page_indicator;
      CirclePageIndicator blockPageIndicator = rootView.findViewById(id);
      if (blockPageIndicator == null) {
        break missingId;
      }

      id = R.id.block_pager;
      InfiniteViewPager blockPager = rootView.findViewById(id);
      if (blockPager == null) {
        break missingId;
      }

      // There is no cast here: the root is stored as a plain View, so a parent of any ViewGroup
      // class is accepted.
      return new BlockSliderContentBinding(rootView, blockPageIndicator, blockPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
