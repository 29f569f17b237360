/*
 * Binds a video player layout rooted in a RelativeLayout and keeps references to twelve required
 * children. These are a VideoView surface, a thumbnail, a time text, progress and buffer
 * indicators, and the frames named for play/pause/repeat, forward, replay and the seekbar. bind
 * checks each child in a fixed order and throws on the first absent one, so a returned binding has
 * all twelve fields non-null. inflate only builds the tree, attaches it if asked and delegates to
 * bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tevapharm.tevameetings.R;

public final class LayoutMediaVideoPlayerBinding {
  private final RelativeLayout rootView;

  /**
   * This field is typed as plain View, so any view class with this id is accepted.
   * videoProgressBar works the same way.
   */
  public final View bufferBar;

  public final LinearLayout controlsLayout;

  public final FrameLayout forwardControl;

  public final FrameLayout playPauseRepeatControl;

  public final ImageView playPauseRepeatImage;

  /**
   * findViewById is generic. A child whose id matches but whose class is not VideoView therefore
   * fails with ClassCastException at its assignment in bind, not with the missing-view message.
   */
  public final VideoView playerSurface;

  public final ProgressBar progressBar;

  public final FrameLayout replayControl;

  public final FrameLayout seekbarLayout;

  public final ImageView thumbnailImage;

  public final TextView timeText;

  public final View videoProgressBar;

  private LayoutMediaVideoPlayerBinding(RelativeLayout rootView,
      View bufferBar, LinearLayout controlsLayout,
      FrameLayout forwardControl, FrameLayout playPauseRepeatControl,
      ImageView playPauseRepeatImage, VideoView playerSurface,
      ProgressBar progressBar, FrameLayout replayControl,
      FrameLayout seekbarLayout, ImageView thumbnailImage,
      TextView timeText, View videoProgressBar) {
    this.rootView = rootView;
    this.bufferBar = bufferBar;
    this.controlsLayout = controlsLayout;
    this.forwardControl = forwardControl;
    this.playPauseRepeatControl = playPauseRepeatControl;
    this.playPauseRepeatImage = playPauseRepeatImage;
    this.playerSurface = playerSurface;
    this.progressBar = progressBar;
    this.replayControl = replayControl;
    this.seekbarLayout = seekbarLayout;
    this.thumbnailImage = thumbnailImage;
    this.timeText = timeText;
    this.videoProgressBar = videoProgressBar;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static LayoutMediaVideoPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutMediaVideoPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // When it is false, parent may be null and is used only by the inflater.
    View root = inflater.inflate(2131624163, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutMediaVideoPlayerBinding bind(View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The order of the checks decides which name is reported. For example, if thumbnailImage and
      // timeText are both missing, the first nine lookups succeed and the tenth breaks with id
      // holding R.id.thumbnailImage, so timeText is never checked.
      id = R.id.bufferBar;
      View bufferBar = rootView.findViewById(id);
      if (bufferBar == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      LinearLayout controlsLayout = rootView.findViewById(id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.forwardControl;
      FrameLayout forwardControl = rootView.findViewById(id);
      if (forwardControl == null) {
        break missingId;
      }

      id = R.id.playPauseRepeatControl;
      FrameLayout playPauseRepeatControl = rootView.findViewById(id);
      if (playPauseRepeatControl == null) {
        break missingId;
      }

      id = R.id.playPauseRepeatImage;
      ImageView playPauseRepeatImage = rootView.findViewById(id);
      if (playPauseRepeatImage == null) {
        break missingId;
      }

      id = R.id.playerSurface;
      VideoView playerSurface = rootView.findViewById(id);
      if (playerSurface == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.replayControl;
      FrameLayout replayControl = rootView.findViewById(id);
      if (replayControl == null) {
        break missingId;
      }

      id = R.id.seekbarLayout;
      FrameLayout seekbarLayout = rootView.findViewById(id);
      if (seekbarLayout == null) {
        break missingId;
      }

      id = R.id.thumbnailImage;
      ImageView thumbnailImage = rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.videoProgressBar;
      View videoProgressBar = rootView.findViewById(id);
      if (videoProgressBar == null) {
        break missingId;
      }

      // The RelativeLayout cast waits until all twelve lookups pass, so a wrong root type shows up
      // only on an otherwise complete tree.
      return new LayoutMediaVideoPlayerBinding((RelativeLayout) rootView, bufferBar,
          controlsLayout, forwardControl, playPauseRepeatControl, playPauseRepeatImage,
          playerSurface, progressBar, replayControl, seekbarLayout, thumbnailImage, timeText,
          videoProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
