/*
 * Binds a conversation screen layout with five required child views: an ActionEditText, two linear
 * layouts, a RecyclerView and a Space. inflate creates the tree and passes its root to bind. bind
 * looks the views up in a fixed order and constructs the binding only after the last one is found;
 * the first absent id produces a NullPointerException with its resource name. Each field is final
 * and refers to a view inside the one root the binding wraps.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import views.ActionEditText;
import android.widget.Space;

/**
 * Handles for the conversation screen. Its root is the project's LinearLayout, so bind needs a root
 * of that type.
 */
public final class FragmentConversationNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared with ActionEditText from the views package. bind's assignment requires the view under
   * action_edit_text to be that class.
   */
  @NonNull
  public final ActionEditText actionEditText;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final RecyclerView list;

  /**
   * android.widget.Space, required like the other views even though it only occupies room in the
   * layout.
   */
  @NonNull
  public final Space marginSpacer;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Private, so instances come only from bind, after each reference has been checked for null.
   */
  private FragmentConversationNavBinding(@NonNull LinearLayout rootView,
      @NonNull ActionEditText actionEditText, @NonNull LinearLayout buttonContainer,
      @NonNull RecyclerView list, @NonNull Space marginSpacer,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.actionEditText = actionEditText;
    this.buttonContainer = buttonContainer;
    this.list = list;
    this.marginSpacer = marginSpacer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so bind receives the root itself rather
    // than the parent that an attached inflate would return.
    View root = inflater.inflate(2131624098, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationNavBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order fixes which id is reported. With list and toolbar both missing,
      // action_edit_text and button_container pass, list breaks out, and toolbar is never
      // searched.
      id = R.id.action_edit_text;
      ActionEditText actionEditText = rootView.findViewById(id);
      if (actionEditText == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.marginSpacer;
      Space marginSpacer = rootView.findViewById(id);
      if (marginSpacer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Cast to LinearLayout only after all lookups succeed, so a root of another type fails with
      // ClassCastException rather than the missing-view message.
      return new FragmentConversationNavBinding((LinearLayout) rootView, actionEditText,
          buttonContainer, list, marginSpacer, toolbar);
    }
    // The id left by the failed lookup is turned into its package:id/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
