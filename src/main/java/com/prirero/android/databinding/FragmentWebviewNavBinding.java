package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tevapharm.tevameetings.R;


/**
 * Binding with a single required child, webViewContainer; the root must be a FrameLayout.
 */
public final class FragmentWebviewNavBinding {
  private final FrameLayout rootView;

  public final FrameLayout webViewContainer;

  private FragmentWebviewNavBinding(FrameLayout rootView,
      FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final FrameLayout getRootView() {
    return rootView;
  }

  public static FragmentWebviewNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWebviewNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Same unattached inflate as the other bindings: the inflated view, not parent, is returned
    // and then bound.
    View root = inflater.inflate(2131624157, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWebviewNavBinding bind(View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.web_view_container;
      FrameLayout webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup, so a missing container is reported before a
      // wrong root type.
      return new FragmentWebviewNavBinding((FrameLayout) rootView, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
