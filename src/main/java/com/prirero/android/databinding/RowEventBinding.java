/*
 * Binds the row_event layout to one object with a public final field for each of its eight child
 * views: four TextViews, an ImageView, a FrameLayout and two nested LinearLayouts. Both inflate
 * overloads create the view tree and pass it to bind. bind resolves every child by id in a fixed
 * order and builds the binding only when all are present. The binding holds nothing beyond these
 * view references. Callers set content directly on the fields, and getRoot hands back the row for
 * insertion into a list or container.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;


/**
 * Binding for row_event. The root must be an LinearLayout, and all eight child views are
 * required.
 */
public final class RowEventBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which returns it typed as LinearLayout instead of View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventDates;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final TextView eventLocation;

  @NonNull
  public final TextView eventUsername;

  @NonNull
  public final FrameLayout iconOverlay;

  @NonNull
  public final LinearLayout llEventDates;

  @NonNull
  public final LinearLayout llEventLocation;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only path to an instance, and bind passes only views it has
   * null-checked.
   */
  private RowEventBinding(@NonNull LinearLayout rootView, @NonNull TextView eventDates,
      @NonNull ImageView eventIcon, @NonNull TextView eventLocation,
      @NonNull TextView eventUsername, @NonNull FrameLayout iconOverlay,
      @NonNull LinearLayout llEventDates, @NonNull LinearLayout llEventLocation,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.eventDates = eventDates;
    this.eventIcon = eventIcon;
    this.eventLocation = eventLocation;
    this.eventUsername = eventUsername;
    this.iconOverlay = iconOverlay;
    this.llEventDates = llEventDates;
    this.llEventLocation = llEventLocation;
    this.title = title;
  }

  /**
   * Covariant override: callers get the LinearLayout type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root is unattached and has no parent-derived
   * layout params.
   */
  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater returns the row itself even when a parent is given. The parent
    // is used only to resolve layout params.
    View root = inflater.inflate(R.layout.row_event, parent, false);
    // If attachToParent is true and parent is null, this call throws NullPointerException before
    // any child lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEventBinding bind(@NonNull View rootView) {
    // Throws naming the first required view that is missing.
    int id;
    // Lookups run in declaration order and the first absent view wins. If both eventDates and
    // title are missing, the message names eventDates.
    missingId: {
      TextView eventDates = rootView.findViewById(R.id.eventDates);
      if (eventDates == null) {
        id = R.id.eventDates;
        break missingId;
      }
      ImageView eventIcon = rootView.findViewById(R.id.eventIcon);
      if (eventIcon == null) {
        id = R.id.eventIcon;
        break missingId;
      }
      TextView eventLocation = rootView.findViewById(R.id.eventLocation);
      if (eventLocation == null) {
        id = R.id.eventLocation;
        break missingId;
      }
      TextView eventUsername = rootView.findViewById(R.id.eventUsername);
      if (eventUsername == null) {
        id = R.id.eventUsername;
        break missingId;
      }
      FrameLayout iconOverlay = rootView.findViewById(R.id.iconOverlay);
      if (iconOverlay == null) {
        id = R.id.iconOverlay;
        break missingId;
      }
      LinearLayout llEventDates = rootView.findViewById(R.id.llEventDates);
      if (llEventDates == null) {
        id = R.id.llEventDates;
        break missingId;
      }
      LinearLayout llEventLocation = rootView.findViewById(R.id.llEventLocation);
      if (llEventLocation == null) {
        id = R.id.llEventLocation;
        break missingId;
      }
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The root cast runs only after every lookup succeeds. So a root that is not an
      // LinearLayout shows up as ClassCastException, and only when all children were found.
      return new RowEventBinding((LinearLayout) rootView, eventDates, eventIcon, eventLocation,
          eventUsername, iconOverlay, llEventDates, llEventLocation, title);
    }
    // Reached only through a break, so id has always been assigned. For a missing title the
    // message ends in "id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
