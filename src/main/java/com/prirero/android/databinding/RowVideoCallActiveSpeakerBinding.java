/*
 * Inflates a layout resource and resolves nine child views by id into a typed holder. Either
 * inflate overload leads into bind, which looks the views up in a fixed order, stops at the first
 * one that returns null and throws with that id's resource name. If every lookup succeeds, bind
 * casts the root and passes everything to the private constructor. The binding keeps no state
 * beyond these view references, so callers work through the public fields and use getRoot to
 * attach or measure the row.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Typed references to the views of one inflated row whose root is a LinearLayout. Every field is
 * set once in bind and never reassigned, so each reference stays valid for as long as the binding
 * is held.
 */
public final class RowVideoCallActiveSpeakerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView embeddedLabel;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final TextView mainName;

  @NonNull
  public final TextView mainShortName;

  @NonNull
  public final FrameLayout topActive;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final TextView topName;

  @NonNull
  public final TextView topShortName;

  @NonNull
  public final FrameLayout wrapTopContainer;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private RowVideoCallActiveSpeakerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView embeddedLabel, @NonNull FrameLayout mainContainer,
      @NonNull TextView mainName, @NonNull TextView mainShortName,
      @NonNull FrameLayout topActive, @NonNull FrameLayout topContainer,
      @NonNull TextView topName, @NonNull TextView topShortName,
      @NonNull FrameLayout wrapTopContainer) {
    this.rootView = rootView;
    this.embeddedLabel = embeddedLabel;
    this.mainContainer = mainContainer;
    this.mainName = mainName;
    this.mainShortName = mainShortName;
    this.topActive = topActive;
    this.topContainer = topContainer;
    this.topName = topName;
    this.topShortName = topShortName;
    this.wrapTopContainer = wrapTopContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVideoCallActiveSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout
    // attributes declared on the root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVideoCallActiveSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // left to the next step, because inflating with attach set to true would return the parent,
    // and bind needs the row's own root.
    View root = inflater.inflate(2131624385, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException. The row is added before bind runs, so a failed lookup still leaves it
    // inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVideoCallActiveSpeakerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the id that failed.
    // For example, if main_name is absent, embedded_label and main_container succeed, id is left
    // at R.id.main_name, and the message names main_name.
    missingId: {
      id = R.id.embedded_label;
      TextView embeddedLabel = rootView.findViewById(id);
      if (embeddedLabel == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.main_name;
      TextView mainName = rootView.findViewById(id);
      if (mainName == null) {
        break missingId;
      }

      id = R.id.main_short_name;
      TextView mainShortName = rootView.findViewById(id);
      if (mainShortName == null) {
        break missingId;
      }

      id = R.id.top_active;
      FrameLayout topActive = rootView.findViewById(id);
      if (topActive == null) {
        break missingId;
      }

      id = R.id.top_container;
      FrameLayout topContainer = rootView.findViewById(id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.top_name;
      TextView topName = rootView.findViewById(id);
      if (topName == null) {
        break missingId;
      }

      id = R.id.top_short_name;
      TextView topShortName = rootView.findViewById(id);
      if (topShortName == null) {
        break missingId;
      }

      id = R.id.wrap_top_container;
      FrameLayout wrapTopContainer = rootView.findViewById(id);
      if (wrapTopContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all nine
      // children were found.
      return new RowVideoCallActiveSpeakerBinding((LinearLayout) rootView, embeddedLabel,
          mainContainer, mainName, mainShortName, topActive, topContainer, topName, topShortName,
          wrapTopContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
