/*
 * Binds a layout rooted in a FrameLayout to typed references for a background overlay view and two
 * image views. The inflate overloads inflate the layout and defer to bind. bind checks
 * backgroundOverlay, qrAvatar and qrContainer in that order and throws on the first one that is
 * absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for a FrameLayout-rooted layout; qrAvatar and qrContainer are both RoundedImageView and
 * differ only by id.
 */
public final class FragmentScannerQrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backgroundOverlay;

  @NonNull
  public final RoundedImageView qrAvatar;

  @NonNull
  public final RoundedImageView qrContainer;

  private FragmentScannerQrBinding(@NonNull FrameLayout rootView,
      @NonNull View backgroundOverlay, @NonNull RoundedImageView qrAvatar,
      @NonNull RoundedImageView qrContainer) {
    this.rootView = rootView;
    this.backgroundOverlay = backgroundOverlay;
    this.qrAvatar = qrAvatar;
    this.qrContainer = qrContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout parameters and attaching happens in the next step,
    // so a null parent with attachToParent true fails there.
    View root = inflater.inflate(2131624139, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerQrBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // backgroundOverlay is looked up as a plain View, so any view type under that id satisfies
      // it.
      id = R.id.backgroundOverlay;
      View backgroundOverlay = rootView.findViewById(id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.qrAvatar;
      RoundedImageView qrAvatar = rootView.findViewById(id);
      if (qrAvatar == null) {
        break missingId;
      }

      id = R.id.qrContainer;
      RoundedImageView qrContainer = rootView.findViewById(id);
      if (qrContainer == null) {
        break missingId;
      }

      return new FragmentScannerQrBinding((FrameLayout) rootView, backgroundOverlay, qrAvatar,
          qrContainer);
    }
    // Example: if qrAvatar is absent, id still equals R.id.qrAvatar, so the message ends with that
    // id's full resource name and qrContainer is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
