/*
 * Holds references to the views of a layout rooted in a RelativeLayout: image views, linear
 * layouts, a ScrollView, a Guideline, a TextView and two plain Views. inflate creates the
 * hierarchy and hands it to bind. Only bind can build the holder, and it does so only after all
 * eleven id lookups succeed. If any lookup fails, bind throws NullPointerException with the
 * resource name of the first missing id. The root is stored twice, as the private rootView and as
 * noteRL.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import androidx.constraintlayout.widget.Guideline;

public final class FragmentNoteBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout attachImagesLayout;

  /**
   * Guideline is a ConstraintLayout helper view. findViewById still finds it, so it must be
   * present under this id like any other child.
   */
  @NonNull
  public final Guideline gCenter;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final LinearLayout noteParent;

  /**
   * Same instance as rootView. bind fills it by casting the root, not by looking up a child.
   */
  @NonNull
  public final RelativeLayout noteRL;

  @NonNull
  public final ScrollView noteScrollView;

  /**
   * Typed as plain View, so any view class with this id passes the lookup. Callers get only View
   * methods unless they cast.
   */
  @NonNull
  public final View noteSeparator;

  @NonNull
  public final LinearLayout notesLayout;

  @NonNull
  public final ImageView parentIcon;

  @NonNull
  public final TextView parentTitle;

  /**
   * Plain View like noteSeparator. Its only check in bind is that a view with this id exists.
   */
  @NonNull
  public final View popupMenuAnchor;

  private FragmentNoteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout attachImagesLayout, @NonNull Guideline gCenter,
      @NonNull ImageView ivCamera, @NonNull ImageView ivGallery,
      @NonNull LinearLayout noteParent, @NonNull RelativeLayout noteRL,
      @NonNull ScrollView noteScrollView, @NonNull View noteSeparator,
      @NonNull LinearLayout notesLayout, @NonNull ImageView parentIcon,
      @NonNull TextView parentTitle, @NonNull View popupMenuAnchor) {
    this.rootView = rootView;
    this.attachImagesLayout = attachImagesLayout;
    this.gCenter = gCenter;
    this.ivCamera = ivCamera;
    this.ivGallery = ivGallery;
    this.noteParent = noteParent;
    this.noteRL = noteRL;
    this.noteScrollView = noteScrollView;
    this.noteSeparator = noteSeparator;
    this.notesLayout = notesLayout;
    this.parentIcon = parentIcon;
    this.parentTitle = parentTitle;
    this.popupMenuAnchor = popupMenuAnchor;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach, so it returns the inflated RelativeLayout rather
    // than parent. Attachment happens next, and it requires a non-null parent.
    View root = inflater.inflate(2131624127, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteBinding bind(@NonNull View rootView) {
    // id is set before each findViewById call. After a break it holds the first id that was not
    // found, and later ids are never checked.
    int id;
    missingId: {
      id = R.id.attachImagesLayout;
      LinearLayout attachImagesLayout = rootView.findViewById(id);
      if (attachImagesLayout == null) {
        break missingId;
      }

      id = R.id.gCenter;
      Guideline gCenter = rootView.findViewById(id);
      if (gCenter == null) {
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

      id = R.id.noteParent;
      LinearLayout noteParent = rootView.findViewById(id);
      if (noteParent == null) {
        break missingId;
      }

      // There is no lookup and id does not change here. A root that is not a RelativeLayout throws
      // ClassCastException at this cast, not the missing-view error.
      RelativeLayout noteRL = (RelativeLayout) rootView;

      id = R.id.noteScrollView;
      ScrollView noteScrollView = rootView.findViewById(id);
      if (noteScrollView == null) {
        break missingId;
      }

      id = R.id.noteSeparator;
      View noteSeparator = rootView.findViewById(id);
      if (noteSeparator == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      LinearLayout notesLayout = rootView.findViewById(id);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.parentIcon;
      ImageView parentIcon = rootView.findViewById(id);
      if (parentIcon == null) {
        break missingId;
      }

      id = R.id.parentTitle;
      TextView parentTitle = rootView.findViewById(id);
      if (parentTitle == null) {
        break missingId;
      }

      id = R.id.popupMenuAnchor;
      View popupMenuAnchor = rootView.findViewById(id);
      if (popupMenuAnchor == null) {
        break missingId;
      }

      // The arguments follow the constructor's order. rootView and noteRL come from the same cast
      // root.
      return new FragmentNoteBinding((RelativeLayout) rootView, attachImagesLayout, gCenter,
          ivCamera, ivGallery, noteParent, noteRL, noteScrollView, noteSeparator, notesLayout,
          parentIcon, parentTitle, popupMenuAnchor);
    }
    // Converts the numeric id into its package:type/entry name for the message. For example, a
    // missing ivGallery yields a name ending in id/ivGallery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
