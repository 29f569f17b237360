/*
 * Wraps an inflated row_agenda_master layout: a RelativeLayout root holding start and end times,
 * title, subtitle, an expand/collapse ImageView, a ProgressBar and a nested LinearLayout named
 * list. inflate creates the tree and bind resolves each child by id in alphabetical field order,
 * building the binding only when all seven are found. The root doubles as rowAgendaContainer.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class RowAgendaMasterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageView expandCollapse;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView, taken from the root rather than looked up by id.
   */
  @NonNull
  public final RelativeLayout rowAgendaContainer;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private RowAgendaMasterBinding(@NonNull RelativeLayout rootView, @NonNull TextView endTime,
      @NonNull ImageView expandCollapse, @NonNull LinearLayout list,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rowAgendaContainer,
      @NonNull TextView startTime, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.expandCollapse = expandCollapse;
    this.list = list;
    this.progressBar = progressBar;
    this.rowAgendaContainer = rowAgendaContainer;
    this.startTime = startTime;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAgendaMasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAgendaMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view;
    // addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.row_agenda_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAgendaMasterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if progressBar and title are both absent, endTime, expandCollapse and list
    // pass, the break at progressBar reports that id, and title is never looked up.
    missingId: {
      id = R.id.endTime;
      TextView endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.expandCollapse;
      ImageView expandCollapse = rootView.findViewById(id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast sits between lookups, so a wrong root type is only reached, as
      // ClassCastException, once the first four views were found.
      RelativeLayout rowAgendaContainer = (RelativeLayout) rootView;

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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView and rowAgendaContainer are passed as the same instance.
      return new RowAgendaMasterBinding((RelativeLayout) rootView, endTime, expandCollapse, list,
          progressBar, rowAgendaContainer, startTime, subtitle, title);
    }
    // The message carries the resource name, for example one ending in id/progressBar, not the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
