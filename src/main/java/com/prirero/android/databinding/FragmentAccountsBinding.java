/*
 * Gives typed access to six child views of an inflated layout, among them a Toolbar, an ImageView
 * and two nested LinearLayout containers. inflate creates the view tree, optionally adds it to a
 * parent, and always finishes by calling bind on the root. bind finds each child by id and calls
 * the private constructor only when all six are present. A missing child makes bind throw, so a
 * constructed binding never carries a null field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;


/**
 * Holds the views of an inflated layout whose root is an LinearLayout. Each field name is the
 * camel-case form of its snake_case id.
 */
public final class FragmentAccountsBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot, which narrows the interface's View return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar accountToolbar;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout eventContent;

  @NonNull
  public final TextView installedTitle;

  @NonNull
  public final TextView title;

  /**
   * Reachable only through bind, which passes the six views in the order it looked them up.
   */
  private FragmentAccountsBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar accountToolbar, @NonNull ImageView appIcon, @NonNull LinearLayout content,
      @NonNull LinearLayout eventContent, @NonNull TextView installedTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.accountToolbar = accountToolbar;
    this.appIcon = appIcon;
    this.content = content;
    this.eventContent = eventContent;
    this.installedTitle = installedTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must place the returned root in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent, so bind
    // receives the view it expects.
    View root = inflater.inflate(2131624075, parent, false);
    // A true flag with a null parent fails with NullPointerException at the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountsBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its id.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor, and reaches the throw
    // with id still holding the missing view's id.
    missingId: {
      // findViewById checks rootView itself too, and if an id is repeated it returns the first
      // match it reaches.
      id = R.id.account_toolbar;
      Toolbar accountToolbar = rootView.findViewById(id);
      if (accountToolbar == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.event_content;
      LinearLayout eventContent = rootView.findViewById(id);
      if (eventContent == null) {
        break missingId;
      }

      id = R.id.installed_title;
      TextView installedTitle = rootView.findViewById(id);
      if (installedTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is an LinearLayout or a subclass of
      // it.
      return new FragmentAccountsBinding((LinearLayout) rootView, accountToolbar, appIcon,
          content, eventContent, installedTitle, title);
    }
    // For example, if accountToolbar and appIcon are found but content is not, the message ends
    // with the resource name of the content id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
