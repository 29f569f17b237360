/*
 * Binds a CoordinatorLayout-rooted layout that asks for a password twice, a password and a confirm
 * field, each in its own input layout, alongside the same toolbar, bottom sheet, event and lock
 * views and OK button. The inflate methods create the tree and call bind. Bind resolves each child
 * by ID in a fixed order and either throws for the first one absent or passes them all to the
 * private constructor. After that, the final fields give direct access to every view, and the root
 * is reachable through getRoot or its typed form, getRootLayout.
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

public final class FragmentLockNewBinding {
  /**
   * Kept private and typed as CoordinatorLayout; getRootLayout returns it unchanged.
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
   * Filled with the root view itself in bind, not found by ID, so it and rootView are one object.
   */
  @NonNull
  public final CoordinatorLayout fragmentLockNew;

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
  public final TextInputEditText passwordConfirm;

  @NonNull
  public final TextInputLayout passwordConfirmTextInputLayout;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  /**
   * Instances come only from bind, which calls this only after all fifteen lookups have succeeded.
   */
  private FragmentLockNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView blurredView, @NonNull RelativeLayout bottomSheet,
      @NonNull LinearLayout contentLayout, @NonNull ImageView eventIcon,
      @NonNull TextView eventName, @NonNull CoordinatorLayout fragmentLockNew,
      @NonNull Toolbar headerLayout, @NonNull TextView lockDescription,
      @NonNull TextView lockTitle, @NonNull NestedScrollView nestedScrollView,
      @NonNull FloatingActionButton okButton, @NonNull TextInputEditText password,
      @NonNull TextInputEditText passwordConfirm,
      @NonNull TextInputLayout passwordConfirmTextInputLayout,
      @NonNull TextInputLayout passwordTextInputLayout) {
    this.rootView = rootView;
    this.blurredView = blurredView;
    this.bottomSheet = bottomSheet;
    this.contentLayout = contentLayout;
    this.eventIcon = eventIcon;
    this.eventName = eventName;
    this.fragmentLockNew = fragmentLockNew;
    this.headerLayout = headerLayout;
    this.lockDescription = lockDescription;
    this.lockTitle = lockTitle;
    this.nestedScrollView = nestedScrollView;
    this.okButton = okButton;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.passwordConfirmTextInputLayout = passwordConfirmTextInputLayout;
    this.passwordTextInputLayout = passwordTextInputLayout;
  }

  @NonNull
  public final View getRoot() {
    // Delegates to getRootLayout, so both methods return the identical root.
    return getRootLayout();
  }

  @NonNull
  public final CoordinatorLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentLockNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller adds the returned root
    // wherever it needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the root's LayoutParams, but attaching is left to the next
    // step. If attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(2131624120, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the root whether or not it was attached, so both inflate paths
    // yield the same field values.
    return bind(root);
  }

  @NonNull
  public static FragmentLockNewBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is named in the exception.
    int id;
    // Leaving this labeled block by break skips the return and drops to the error path, carrying
    // the ID of the view that could not be found.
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

      // Casting the root here means a root of another type fails with ClassCastException after
      // event_name is found but before header_layout is looked up.
      CoordinatorLayout fragmentLockNew = (CoordinatorLayout) rootView;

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

      // The confirm field and its input layout are required in the same way as the first password
      // field; either one absent throws.
      id = R.id.password_confirm;
      TextInputEditText passwordConfirm = rootView.findViewById(id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.passwordConfirmTextInputLayout;
      TextInputLayout passwordConfirmTextInputLayout = rootView.findViewById(id);
      if (passwordConfirmTextInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = rootView.findViewById(id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, since several parameters
      // share a type and a swap would still compile.
      return new FragmentLockNewBinding((CoordinatorLayout) rootView, blurredView, bottomSheet,
          contentLayout, eventIcon, eventName, fragmentLockNew, headerLayout, lockDescription,
          lockTitle, nestedScrollView, okButton, password, passwordConfirm,
          passwordConfirmTextInputLayout, passwordTextInputLayout);
    }
    // getResourceName turns the numeric id into a readable package:id/name string. If
    // password_confirm is absent, for example, the message names password_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, the same exception the other bindings
    // use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
