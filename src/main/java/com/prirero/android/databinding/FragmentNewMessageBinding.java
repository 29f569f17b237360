/*
 * Binds a layout whose root is a ScrollView containing an ActionEditText and a view found as
 * autocompleteContainer. Inflate builds the tree and calls bind. Bind looks up the two children by
 * ID, throws naming the first one absent, and otherwise builds the binding with the root serving
 * as both rootView and newMessageSV.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.android.ui.views.PrireRoEditText;
import com.tevapharm.tevameetings.R;

import views.ActionEditText;

public final class FragmentNewMessageBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ActionEditText actionEditText;

  @NonNull
  public final PrireRoEditText autocompleteContainer;

  /**
   * Assigned from the root in bind, so it refers to the same ScrollView as rootView.
   */
  @NonNull
  public final ScrollView newMessageSV;

  private FragmentNewMessageBinding(@NonNull ScrollView rootView,
      @NonNull ActionEditText actionEditText, @NonNull PrireRoEditText autocompleteContainer,
      @NonNull ScrollView newMessageSV) {
    this.rootView = rootView;
    this.actionEditText = actionEditText;
    this.autocompleteContainer = autocompleteContainer;
    this.newMessageSV = newMessageSV;
  }

  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public final ScrollView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only provides LayoutParams; it must be non-null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(2131624124, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewMessageBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is named in the exception.
    int id;
    missingId: {
      // Looked up first, so it is the one named when both children are absent.
      id = R.id.action_edit_text;
      ActionEditText actionEditText = rootView.findViewById(id);
      if (actionEditText == null) {
        break missingId;
      }

      id = R.id.autocompleteContainer;
      PrireRoEditText autocompleteContainer = rootView.findViewById(id);
      if (autocompleteContainer == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root of another type throws
      // ClassCastException here.
      ScrollView newMessageSV = (ScrollView) rootView;

      // The same ScrollView fills both the rootView and newMessageSV parameters.
      return new FragmentNewMessageBinding((ScrollView) rootView, actionEditText,
          autocompleteContainer, newMessageSV);
    }
    // id is the last ID tried, the one that returned null, such as R.id.autocompleteContainer when
    // only the first lookup succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
