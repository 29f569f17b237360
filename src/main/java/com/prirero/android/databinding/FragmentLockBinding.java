/*
 * Wraps one inflated layout whose root is a CoordinatorLayout and exposes its views, including a
 * password field with its input layout and an OK button, as final fields. Either inflate method
 * builds the view tree and passes the root to bind. Bind looks up each child by ID in a fixed
 * order and stops at the first one absent. Otherwise it hands all of them to the private
 * constructor, so callers read the views straight from the fields once bind returns.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

import com.google.android.material.textfield.TextInputEditText;

public final class FragmentLockBinding {
  /**
   * The typed root of the bound tree, returned by getRootLayout and, as a plain View, by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView blurredView;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final TextView eventName;

  /**
   * Not looked up by ID: bind fills it with the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout fragmentLock;

  @NonNull
  public final Toolbar headerLayout;

  @NonNull
  public final TextView lockDescription;

  @NonNull
  public final TextView lockTitle;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final FloatingActionButton okButton;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  /**
   * Private, so every instance comes from bind and every field holds a view that was found.
   */
  private FragmentLockBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView blurredView, @NonNull RelativeLayout bottomSheet,
      @NonNull LinearLayout contentLayout, @NonNull ImageView eventIcon,
      @NonNull TextView eventName, @NonNull CoordinatorLayout fragmentLock,
      @NonNull Toolbar headerLayout, @NonNull TextView lockDescription,
      @NonNull TextView lockTitle, @NonNull NestedScrollView nestedScrollView,
      @NonNull FloatingActionButton okButton, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordTextInputLayout) {
    this.rootView = rootView;
    this.blurredView = blurredView;
    this.bottomSheet = bottomSheet;
    this.contentLayout = contentLayout;
    this.eventIcon = eventIcon;
    this.eventName = eventName;
    this.fragmentLock = fragmentLock;
    this.headerLayout = headerLayout;
    this.lockDescription = lockDescription;
    this.lockTitle = lockTitle;
    this.nestedScrollView = nestedScrollView;
    this.okButton = okButton;
    this.password = password;
    this.passwordTextInputLayout = passwordTextInputLayout;
  }

  @NonNull
  public final View getRoot() {
    // Returns the same object as getRootLayout, only widened to View for callers that need no
    // layout type.
    return getRootLayout();
  }

  @NonNull
  public final CoordinatorLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater gives the root no LayoutParams derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater build the root's LayoutParams
    // from parent while the view stays detached. The addView below attaches it when asked, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(2131624119, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view throws only once the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLockBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried; only
    // the path where every view is found returns from inside.
    missingId: {
      id = R.id.blurred_view;
      ImageView blurredView = rootView.findViewById(id);
      if (blurredView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      RelativeLayout bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.event_icon;
      ImageView eventIcon = rootView.findViewById(id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = rootView.findViewById(id);
      if (eventName == null) {
        break missingId;
      }

      // The root is cast here, part-way through the lookups, so a root that is not a
      // CoordinatorLayout throws ClassCastException before header_layout and the later views are
      // checked.
      CoordinatorLayout fragmentLock = (CoordinatorLayout) rootView;

      id = R.id.header_layout;
      Toolbar headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.lock_description;
      TextView lockDescription = rootView.findViewById(id);
      if (lockDescription == null) {
        break missingId;
      }

      id = R.id.lock_title;
      TextView lockTitle = rootView.findViewById(id);
      if (lockTitle == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.ok_button;
      FloatingActionButton okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = rootView.findViewById(id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      // rootView goes in twice, once as the private root and once as fragmentLock.
      return new FragmentLockBinding((CoordinatorLayout) rootView, blurredView, bottomSheet,
          contentLayout, eventIcon, eventName, fragmentLock, headerLayout, lockDescription,
          lockTitle, nestedScrollView, okButton, password, passwordTextInputLayout);
    }
    // id is the last one assigned, which is the missing view. For example, if the seven lookups
    // before it succeed and lock_title is absent, id is R.id.lock_title and the message ends with
    // its full resource name, in package:id/lock_title form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means a caller never holds a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
