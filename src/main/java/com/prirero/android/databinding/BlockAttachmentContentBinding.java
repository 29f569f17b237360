/*
 * Binds the block_attachment_content layout to typed references. inflate builds the view tree and
 * hands its root to bind, which looks up nine child views by id and passes them, with the root, to
 * the private constructor. Callers reach the children through the public final fields and reach
 * the root through getRoot. A missing child stops binding with a NullPointerException that names
 * its resource, and a view of the wrong type fails with ClassCastException.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import o.PlayerViewWrapper;

public final class BlockAttachmentContentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llPreview;

  @NonNull
  public final PlayerViewWrapper pvVideo;

  @NonNull
  public final RelativeLayout rlCamera;

  @NonNull
  public final RelativeLayout rlGallery;

  @NonNull
  public final RelativeLayout rlPicker;

  private BlockAttachmentContentBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRemove,
      @NonNull ImageView ivCamera, @NonNull ImageView ivGallery, @NonNull ImageView ivImage,
      @NonNull LinearLayout llPreview, @NonNull PlayerViewWrapper pvVideo, @NonNull RelativeLayout rlCamera,
      @NonNull RelativeLayout rlGallery, @NonNull RelativeLayout rlPicker) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.ivCamera = ivCamera;
    this.ivGallery = ivGallery;
    this.ivImage = ivImage;
    this.llPreview = llPreview;
    this.pvVideo = pvVideo;
    this.rlCamera = rlCamera;
    this.rlGallery = rlGallery;
    this.rlPicker = rlPicker;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockAttachmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockAttachmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, and false keeps the
    // root detached. Attaching is done separately below, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.block_attachment_content, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockAttachmentContentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order and stop at the first null, so when several ids are missing only
    // the first in this order is reported.
    missingId: {
      id = R.id.btnRemove;
      Button btnRemove = rootView.findViewById(id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      ImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivGallery;
      ImageView ivGallery = rootView.findViewById(id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llPreview;
      LinearLayout llPreview = rootView.findViewById(id);
      if (llPreview == null) {
        break missingId;
      }

      id = R.id.pvVideo;
      PlayerViewWrapper pvVideo = rootView.findViewById(id);
      if (pvVideo == null) {
        break missingId;
      }

      id = R.id.rlCamera;
      RelativeLayout rlCamera = rootView.findViewById(id);
      if (rlCamera == null) {
        break missingId;
      }

      id = R.id.rlGallery;
      RelativeLayout rlGallery = rootView.findViewById(id);
      if (rlGallery == null) {
        break missingId;
      }

      id = R.id.rlPicker;
      RelativeLayout rlPicker = rootView.findViewById(id);
      if (rlPicker == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all nine lookups, so a missing child
      // is reported before a wrong root type.
      return new BlockAttachmentContentBinding((RelativeLayout) rootView, btnRemove, ivCamera,
          ivGallery, ivImage, llPreview, pvVideo, rlCamera, rlGallery, rlPicker);
    }
    // getResourceName gives the package-qualified name, for example pkg:id/ivCamera, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
