/*
 * Inflates a layout and resolves four required children through bind, which checks them in a fixed
 * order and throws for the first one that is absent. The resulting holder keeps the root and the
 * four views. Callers read the fields and attach the root themselves unless attachToParent is set.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Binding for a row with four required views: active, name, shortName and videoContainer, under a
 * LinearLayout root.
 */
public final class RowVideoCallSingleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout active;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView shortName;

  @NonNull
  public final FrameLayout videoContainer;

  private RowVideoCallSingleBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout active,
      @NonNull TextView name, @NonNull TextView shortName,
      @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.active = active;
    this.name = name;
    this.shortName = shortName;
    this.videoContainer = videoContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVideoCallSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVideoCallSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, because inflate with attach set to true
    // would return the parent, and bind needs the row's own root.
    View root = inflater.inflate(2131624387, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVideoCallSingleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in a fixed order, so when several ids are missing only the first one,
      // active, is reported. Fixing it and binding again can then surface the next one.
      id = R.id.active;
      FrameLayout active = rootView.findViewById(id);
      if (active == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.short_name;
      TextView shortName = rootView.findViewById(id);
      if (shortName == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The only remaining failure is a root that is not
      // a LinearLayout.
      return new RowVideoCallSingleBinding((LinearLayout) rootView, active, name, shortName,
          videoContainer);
    }
    // The message is "Missing required view with ID: " followed by the package:type/entry name.
    // The exception type is NullPointerException, so any caller that handles binding failures must
    // catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
