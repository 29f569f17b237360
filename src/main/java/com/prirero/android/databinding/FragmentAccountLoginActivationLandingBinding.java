/*
 * Wraps the views of one inflated layout so callers reach them through typed fields instead of
 * repeated lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * finds four required children and passes them, with the root, to the private constructor. If any
 * child is missing, bind throws instead of returning a partly filled object, so every public field
 * of a built instance is non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class FragmentAccountLoginActivationLandingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows the interface's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView loginManually;

  @NonNull
  public final TextView title;

  private FragmentAccountLoginActivationLandingBinding(@NonNull LinearLayout rootView,
      @NonNull Button button, @NonNull TextView description, @NonNull TextView loginManually,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.loginManually = loginManually;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountLoginActivationLandingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountLoginActivationLandingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(2131624069, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountLoginActivationLandingBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.loginManually;
      TextView loginManually = rootView.findViewById(id);
      if (loginManually == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the root
      // view is not a LinearLayout.
      return new FragmentAccountLoginActivationLandingBinding((LinearLayout) rootView, button,
          description, loginManually, title);
    }
    // For example, if button is found but description is not, id still holds the description id
    // here and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
