/*
 * Binds a ScrollView-rooted layout to its inner LinearLayout content and to the scroll view
 * itself. bind looks up only content. The scroller field is the root cast to ScrollView, so
 * scroller and getRoot() return the same object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class FragmentSpotmanNavBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ScrollView scroller;

  private FragmentSpotmanNavBinding(@NonNull ScrollView rootView, @NonNull LinearLayout content,
      @NonNull ScrollView scroller) {
    this.rootView = rootView;
    this.content = content;
    this.scroller = scroller;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotmanNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotmanNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent supplies only layout parameters. The manual addView
    // then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131624143, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotmanNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // No lookup happens here because the root is reused, so the error path below can only ever
      // report the content id.
      ScrollView scroller = (ScrollView) rootView;

      return new FragmentSpotmanNavBinding((ScrollView) rootView, content, scroller);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
