/*
 * Wraps an inflated row_agenda_regular row showing start and end times, title, subtitle, a
 * registeredCheck image and two FlexboxLayouts for images and tags. Callers get it from inflate,
 * which inflates and optionally attaches the tree, or from bind on an existing tree; bind resolves
 * children by id in field-name order and throws NullPointerException naming the first one it
 * cannot find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * Binding for row_agenda_regular. Its root is a LinearLayout reused as rowAgendaContainer. The
 * images and tags each sit in their own FlexboxLayout, and all seven looked-up views are required.
 */
public final class RowAgendaRegularBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind also stores this same view as rowAgendaContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final FlexboxLayout imagesLayout;

  @NonNull
  public final ImageView registeredCheck;

  @NonNull
  public final LinearLayout rowAgendaContainer;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final TextView title;

  private RowAgendaRegularBinding(@NonNull LinearLayout rootView, @NonNull TextView endTime,
      @NonNull FlexboxLayout imagesLayout, @NonNull ImageView registeredCheck,
      @NonNull LinearLayout rowAgendaContainer, @NonNull TextView startTime,
      @NonNull TextView subtitle, @NonNull FlexboxLayout tagsLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.imagesLayout = imagesLayout;
    this.registeredCheck = registeredCheck;
    this.rowAgendaContainer = rowAgendaContainer;
    this.startTime = startTime;
    this.subtitle = subtitle;
    this.tagsLayout = tagsLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAgendaRegularBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching, so no container is available to
    // build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAgendaRegularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; parent, when given, is used for layout params only, and a
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_agenda_regular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAgendaRegularBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.endTime;
      TextView endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      // Assignment casts through the generic findViewById, so an imagesLayout id on a view that is
      // not a FlexboxLayout throws ClassCastException rather than breaking out.
      id = R.id.imagesLayout;
      FlexboxLayout imagesLayout = rootView.findViewById(id);
      if (imagesLayout == null) {
        break missingId;
      }

      id = R.id.registeredCheck;
      ImageView registeredCheck = rootView.findViewById(id);
      if (registeredCheck == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after endTime,
      // imagesLayout and registeredCheck were found.
      LinearLayout rowAgendaContainer = (LinearLayout) rootView;

      id = R.id.startTime;
      TextView startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // Example: with tagsLayout missing but all else present, startTime and subtitle pass, the
      // break fires here, and the exception names tagsLayout.
      id = R.id.tagsLayout;
      FlexboxLayout tagsLayout = rootView.findViewById(id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new RowAgendaRegularBinding((LinearLayout) rootView, endTime, imagesLayout,
          registeredCheck, rowAgendaContainer, startTime, subtitle, tagsLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
