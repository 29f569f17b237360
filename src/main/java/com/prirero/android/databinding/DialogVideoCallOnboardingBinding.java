/*
 * Wraps an inflated onboarding dialog that combines a camera PreviewView, a no-video placeholder
 * image, join-with-video and join-without-video buttons, a floating close button and title texts.
 * inflate creates the tree, and bind resolves all seven children under the root before building
 * the binding. The first one missing stops binding with a NullPointerException naming it. The
 * binding only holds references; nothing here starts the camera or changes visibility.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

public final class DialogVideoCallOnboardingBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * PreviewView comes from the CameraX view library; the binding only exposes it.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final FloatingActionButton close;

  @NonNull
  public final Button joinWithVideo;

  @NonNull
  public final Button joinWithoutVideo;

  @NonNull
  public final ImageView noVideoPlaceholder;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private DialogVideoCallOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull FloatingActionButton close,
      @NonNull Button joinWithVideo, @NonNull Button joinWithoutVideo,
      @NonNull ImageView noVideoPlaceholder, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.close = close;
    this.joinWithVideo = joinWithVideo;
    this.joinWithoutVideo = joinWithoutVideo;
    this.noVideoPlaceholder = noVideoPlaceholder;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCallOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root even when parent is given; attachToParent true
    // then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(2131624044, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The seven lookups run in the order camera_preview, close, join_with_video,
      // join_without_video, no_video_placeholder, subtitle, title. If, say, both join buttons are
      // absent, the error names join_with_video.
      id = R.id.camera_preview;
      PreviewView cameraPreview = rootView.findViewById(id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.close;
      FloatingActionButton close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.join_with_video;
      Button joinWithVideo = rootView.findViewById(id);
      if (joinWithVideo == null) {
        break missingId;
      }

      id = R.id.join_without_video;
      Button joinWithoutVideo = rootView.findViewById(id);
      if (joinWithoutVideo == null) {
        break missingId;
      }

      id = R.id.no_video_placeholder;
      ImageView noVideoPlaceholder = rootView.findViewById(id);
      if (noVideoPlaceholder == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only with all seven views non-null; a root that is not a LinearLayout throws
      // ClassCastException here instead.
      return new DialogVideoCallOnboardingBinding((LinearLayout) rootView, cameraPreview, close,
          joinWithVideo, joinWithoutVideo, noVideoPlaceholder, subtitle, title);
    }
    // id is the last one tried, which is the first missing one in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
