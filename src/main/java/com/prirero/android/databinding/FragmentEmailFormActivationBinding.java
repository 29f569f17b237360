/*
 * Holds references to a layout rooted at a ScrollView with a title, a description, a button and
 * two LinearLayouts, formContainer and linearLayout6. Creation runs inflate, then bind, then the
 * private constructor. bind checks the five children in declaration order, and the first null one
 * aborts construction with a NullPointerException naming its id. The fields are final, so an
 * instance keeps the views found at bind time and never looks them up again.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;


public final class FragmentEmailFormActivationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final TextView titleTextView;

  private FragmentEmailFormActivationBinding(@NonNull ScrollView rootView,
      @NonNull Button button, @NonNull TextView descriptionTextView,
      @NonNull LinearLayout formContainer, @NonNull LinearLayout linearLayout6,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.button = button;
    this.descriptionTextView = descriptionTextView;
    this.formContainer = formContainer;
    this.linearLayout6 = linearLayout6;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailFormActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailFormActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_email_form_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup throws with the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEmailFormActivationBinding bind(@NonNull View rootView) {
    int id;
    // id doubles as the error report: it holds the id of the lookup that ran last, so the
    // statements after the block name the child that came back null.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = rootView.findViewById(id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      // findViewById is generic, so assigning to LinearLayout casts the result. A view of another
      // class under this id throws ClassCastException here and never reaches the missing-view
      // message.
      LinearLayout linearLayout6 = rootView.findViewById(id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view; the ScrollView cast can still throw
      // ClassCastException for a root of another type.
      return new FragmentEmailFormActivationBinding((ScrollView) rootView, button,
          descriptionTextView, formContainer, linearLayout6, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
