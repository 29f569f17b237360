/*
 * Wraps an inflated view tree in an object whose final fields reach ten of its child views plus a
 * nested binding for one more child subtree. Callers get an instance from either inflate overload,
 * both of which end in bind, or by calling bind on a tree they already hold. bind looks up the
 * required children by ID in a fixed order and stops at the first absent one, throwing a
 * NullPointerException that carries its resource name. The root is cast and the private
 * constructor called only after every lookup has passed.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.FrameLayout;

/**
 * Holds typed references to the views of one inflated layout whose root is a ConstraintLayout. Every
 * field is final and set once in bind, so the binding never follows later changes to the view
 * tree.
 */
public final class FragmentVideoCallBinding {
  /**
   * Kept private and exposed only through getRoot and getRootLayout, which both return this same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier bottomButtonsBarrier;

  /**
   * A nested binding, not a View: bind finds the container_pip view and hands that subtree to
   * RowVideoCallSingleBinding.bind, so the container's own children are reached through this
   * object.
   */
  @NonNull
  public final RowVideoCallSingleBinding containerPip;

  @NonNull
  public final FloatingActionButton fabDisableCamera;

  @NonNull
  public final FloatingActionButton fabHangUp;

  @NonNull
  public final FloatingActionButton fabMute;

  @NonNull
  public final FloatingActionButton fabPaxList;

  @NonNull
  public final FloatingActionButton fabPip;

  @NonNull
  public final FloatingActionButton fabSwitchCamera;

  @NonNull
  public final Button openEmbed;

  @NonNull
  public final FrameLayout userInteractions;

  @NonNull
  public final RecyclerView videoCallRecyclerView;

  /**
   * Private, so bind is the only way to build an instance; it stores its arguments without checks
   * and relies on bind having rejected every null lookup.
   */
  private FragmentVideoCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomButtonsBarrier, @NonNull RowVideoCallSingleBinding containerPip,
      @NonNull FloatingActionButton fabDisableCamera, @NonNull FloatingActionButton fabHangUp,
      @NonNull FloatingActionButton fabMute, @NonNull FloatingActionButton fabPaxList,
      @NonNull FloatingActionButton fabPip, @NonNull FloatingActionButton fabSwitchCamera,
      @NonNull Button openEmbed, @NonNull FrameLayout userInteractions,
      @NonNull RecyclerView videoCallRecyclerView) {
    this.rootView = rootView;
    this.bottomButtonsBarrier = bottomButtonsBarrier;
    this.containerPip = containerPip;
    this.fabDisableCamera = fabDisableCamera;
    this.fabHangUp = fabHangUp;
    this.fabMute = fabMute;
    this.fabPaxList = fabPaxList;
    this.fabPip = fabPip;
    this.fabSwitchCamera = fabSwitchCamera;
    this.openEmbed = openEmbed;
    this.userInteractions = userInteractions;
    this.videoCallRecyclerView = videoCallRecyclerView;
  }

  @NonNull
  public final View getRoot() {
    // Returns the same object as getRootLayout(), typed as a plain View for callers that need no
    // ConstraintLayout methods.
    return getRootLayout();
  }

  @NonNull
  public final ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the new tree has no parent and is not attached, so the
   * caller must place getRoot() in a view hierarchy itself.
   */
  @NonNull
  public static FragmentVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout params;
    // attaching is done separately below, so bind runs on the inflated root in both cases.
    View root = inflater.inflate(2131624148, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoCallBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // Any failed check breaks out of this labeled block past the return to the throw, so lookups
    // stop at the first absent ID in the order below.
    missingId: {
      id = R.id.bottom_buttons_barrier;
      Barrier bottomButtonsBarrier = rootView.findViewById(id);
      if (bottomButtonsBarrier == null) {
        break missingId;
      }

      id = R.id.container_pip;
      View containerPip = rootView.findViewById(id);
      if (containerPip == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, so any exception from
      // RowVideoCallSingleBinding.bind leaves this method before the fab lookups run.
      RowVideoCallSingleBinding binding_containerPip = RowVideoCallSingleBinding.bind(containerPip);

      id = R.id.fab_disable_camera;
      FloatingActionButton fabDisableCamera = rootView.findViewById(id);
      if (fabDisableCamera == null) {
        break missingId;
      }

      id = R.id.fab_hang_up;
      FloatingActionButton fabHangUp = rootView.findViewById(id);
      if (fabHangUp == null) {
        break missingId;
      }

      id = R.id.fab_mute;
      FloatingActionButton fabMute = rootView.findViewById(id);
      if (fabMute == null) {
        break missingId;
      }

      id = R.id.fab_pax_list;
      FloatingActionButton fabPaxList = rootView.findViewById(id);
      if (fabPaxList == null) {
        break missingId;
      }

      id = R.id.fab_pip;
      FloatingActionButton fabPip = rootView.findViewById(id);
      if (fabPip == null) {
        break missingId;
      }

      id = R.id.fab_switch_camera;
      FloatingActionButton fabSwitchCamera = rootView.findViewById(id);
      if (fabSwitchCamera == null) {
        break missingId;
      }

      id = R.id.open_embed;
      Button openEmbed = rootView.findViewById(id);
      if (openEmbed == null) {
        break missingId;
      }

      id = R.id.user_interactions;
      FrameLayout userInteractions = rootView.findViewById(id);
      if (userInteractions == null) {
        break missingId;
      }

      id = R.id.video_call_recycler_view;
      RecyclerView videoCallRecyclerView = rootView.findViewById(id);
      if (videoCallRecyclerView == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout. Any other root type throws ClassCastException
      // here, even when every child was found.
      return new FragmentVideoCallBinding((ConstraintLayout) rootView, bottomButtonsBarrier,
          binding_containerPip, fabDisableCamera, fabHangUp, fabMute, fabPaxList, fabPip,
          fabSwitchCamera, openEmbed, userInteractions, videoCallRecyclerView);
    }
    // getResourceName turns the numeric ID into a full name of the form package:id/entry, so a
    // missing fab_mute is reported by name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
