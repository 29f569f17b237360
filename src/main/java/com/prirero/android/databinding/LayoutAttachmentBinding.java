/*
 * Holds typed references into an attachment card layout: an icon, a text container, a description,
 * a title and the card root. Both inflate overloads end in bind. Callers therefore get the same
 * validation whether they inflate a fresh tree or wrap an existing one.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import android.widget.ImageView;
import com.google.android.material.card.MaterialCardView;

/**
 * Root MaterialCardView doubles as wrappingLayout; the icon, text container, description and title
 * are required children.
 */
public final class LayoutAttachmentBinding {
  private final MaterialCardView rootView;

  public final ImageView ivIcon;

  public final LinearLayout textContainer;

  public final TextView tvDescription;

  public final TextView tvTitle;

  public final MaterialCardView wrappingLayout;

  private LayoutAttachmentBinding(MaterialCardView rootView, ImageView ivIcon,
      LinearLayout textContainer, TextView tvDescription,
      TextView tvTitle, MaterialCardView wrappingLayout) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.textContainer = textContainer;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.wrappingLayout = wrappingLayout;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final MaterialCardView getRootView() {
    return rootView;
  }

  public static LayoutAttachmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutAttachmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is added to parent before bind runs. If bind then throws for a missing child, the
    // view is still attached whenever attachToParent is true.
    View root = inflater.inflate(2131624161, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAttachmentBinding bind(View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // The four lookups run in the order icon, text container, description, title. The first null
      // result decides which id is reported.
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast runs after every lookup, so a root that is not a MaterialCardView throws
      // ClassCastException only when all four children exist. The constructor call below casts the
      // same reference again.
      MaterialCardView wrappingLayout = (MaterialCardView) rootView;

      return new LayoutAttachmentBinding((MaterialCardView) rootView, ivIcon, textContainer,
          tvDescription, tvTitle, wrappingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
