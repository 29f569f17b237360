/*
 * Binds a carousel page layout whose root is a LinearLayout. inflate builds the tree and hands the
 * root to bind, which looks up three caption texts, an image and a title by id, and builds the
 * binding only when all five are found. The first missing view stops the search and raises a
 * NullPointerException carrying that view's resource name, so later ids go unchecked.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import o.AspectRatioImageView;

public final class FragmentCarouselPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView captionBottom;

  @NonNull
  public final TextView captionGolden;

  @NonNull
  public final TextView captionTop;

  /**
   * Declared as o.AspectRatioImageView. findViewById's result is cast on assignment, so a view of
   * another class under this id fails in bind with ClassCastException.
   */
  @NonNull
  public final AspectRatioImageView image;

  @NonNull
  public final TextView title;

  private FragmentCarouselPageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView captionBottom, @NonNull TextView captionGolden,
      @NonNull TextView captionTop, @NonNull AspectRatioImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.captionBottom = captionBottom;
    this.captionGolden = captionGolden;
    this.captionTop = captionTop;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarouselPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarouselPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here because inflate with attach true returns the parent
    // instead of the inflated root. Adding the root by hand keeps bind working on the layout's own
    // root.
    View root = inflater.inflate(2131624095, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarouselPageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent. With both
      // caption_top and title missing, caption_bottom and caption_golden pass, caption_top breaks
      // out, and the error names caption_top.
      id = R.id.caption_bottom;
      TextView captionBottom = rootView.findViewById(id);
      if (captionBottom == null) {
        break missingId;
      }

      id = R.id.caption_golden;
      TextView captionGolden = rootView.findViewById(id);
      if (captionGolden == null) {
        break missingId;
      }

      id = R.id.caption_top;
      TextView captionTop = rootView.findViewById(id);
      if (captionTop == null) {
        break missingId;
      }

      id = R.id.image;
      AspectRatioImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, so a wrong root type surfaces as
      // ClassCastException after all five lookups succeed.
      return new FragmentCarouselPageBinding((LinearLayout) rootView, captionBottom, captionGolden,
          captionTop, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
