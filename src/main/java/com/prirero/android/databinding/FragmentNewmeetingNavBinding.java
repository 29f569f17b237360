/*
 * Holds typed references to the views of an inflated layout whose root is a ScrollView: text
 * fields, each paired with its TextInputLayout wrapper, plus buttons, progress bars, an
 * auto-complete field and two LinearLayout containers. Both inflate overloads build the view
 * hierarchy and pass it to bind. Callers may also call bind directly on a root that is already
 * inflated. bind looks up every required child by id and builds the immutable holder only when all
 * of them are found. Otherwise it throws, naming the first id it could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentNewmeetingNavBinding {
  /**
   * Holds the same object as scroller. It stays private and is exposed through getRoot, typed as
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button createButton;

  @NonNull
  public final ProgressBar createProgressBar;

  @NonNull
  public final TextInputEditText dateTextInputEdit;

  @NonNull
  public final TextInputLayout dateTextInputLayout;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextInputEditText durationTextInputEdit;

  @NonNull
  public final TextInputLayout durationTextInputLayout;

  @NonNull
  public final TextInputEditText locationTextInputEdit;

  @NonNull
  public final TextInputLayout locationTextInputLayout;

  @NonNull
  public final LinearLayout meetingContainer;

  @NonNull
  public final TextInputEditText notesTextInputEdit;

  @NonNull
  public final TextInputLayout notesTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView participantsAutoCompleteContainerEdit;

  @NonNull
  public final TextInputLayout participantsAutoCompleteContainerLayout;

  @NonNull
  public final LinearLayout participantsContainerList;

  @NonNull
  public final ProgressBar participantsSearchProgress;

  /**
   * Not a child view: bind assigns the root itself here, so scroller and getRoot() return the same
   * instance.
   */
  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final Button selectDateButton;

  @NonNull
  public final Button selectDurationButton;

  @NonNull
  public final TextInputEditText titleTextInputEdit;

  @NonNull
  public final TextInputLayout titleTextInputLayout;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   * The constructor just stores the references it is given.
   */
  private FragmentNewmeetingNavBinding(@NonNull ScrollView rootView, @NonNull Button createButton,
      @NonNull ProgressBar createProgressBar, @NonNull TextInputEditText dateTextInputEdit,
      @NonNull TextInputLayout dateTextInputLayout, @NonNull Button deleteButton,
      @NonNull TextInputEditText durationTextInputEdit, @NonNull TextInputLayout durationTextInputLayout,
      @NonNull TextInputEditText locationTextInputEdit, @NonNull TextInputLayout locationTextInputLayout,
      @NonNull LinearLayout meetingContainer, @NonNull TextInputEditText notesTextInputEdit,
      @NonNull TextInputLayout notesTextInputLayout,
      @NonNull MaterialAutoCompleteTextView participantsAutoCompleteContainerEdit,
      @NonNull TextInputLayout participantsAutoCompleteContainerLayout,
      @NonNull LinearLayout participantsContainerList,
      @NonNull ProgressBar participantsSearchProgress, @NonNull ScrollView scroller,
      @NonNull Button selectDateButton, @NonNull Button selectDurationButton,
      @NonNull TextInputEditText titleTextInputEdit, @NonNull TextInputLayout titleTextInputLayout) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.createProgressBar = createProgressBar;
    this.dateTextInputEdit = dateTextInputEdit;
    this.dateTextInputLayout = dateTextInputLayout;
    this.deleteButton = deleteButton;
    this.durationTextInputEdit = durationTextInputEdit;
    this.durationTextInputLayout = durationTextInputLayout;
    this.locationTextInputEdit = locationTextInputEdit;
    this.locationTextInputLayout = locationTextInputLayout;
    this.meetingContainer = meetingContainer;
    this.notesTextInputEdit = notesTextInputEdit;
    this.notesTextInputLayout = notesTextInputLayout;
    this.participantsAutoCompleteContainerEdit = participantsAutoCompleteContainerEdit;
    this.participantsAutoCompleteContainerLayout = participantsAutoCompleteContainerLayout;
    this.participantsContainerList = participantsContainerList;
    this.participantsSearchProgress = participantsSearchProgress;
    this.scroller = scroller;
    this.selectDateButton = selectDateButton;
    this.selectDurationButton = selectDurationButton;
    this.titleTextInputEdit = titleTextInputEdit;
    this.titleTextInputLayout = titleTextInputLayout;
  }

  /**
   * Returns the outermost inflated view. This is the view to place in a hierarchy or return to the
   * framework.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewmeetingNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so no layout params from a parent are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewmeetingNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it, but
    // attachToRoot is false. This way the inflater returns the inflated ScrollView rather than the
    // parent, and that view is what bind receives.
    View root = inflater.inflate(2131624125, parent, false);
    // Attaching is done here by hand. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewmeetingNavBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to that lookup's id. So when the block is left early, id names
    // the first view that could not be found.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below. The block cannot
    // finish normally because it ends in a return.
    missingId: {
      id = R.id.createButton;
      // findViewById searches the root and its descendants, and the result is cast to the declared
      // type. A view with this id but an incompatible class fails with ClassCastException instead
      // of the missing-view error.
      Button createButton = rootView.findViewById(id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.createProgressBar;
      ProgressBar createProgressBar = rootView.findViewById(id);
      if (createProgressBar == null) {
        break missingId;
      }

      id = R.id.dateTextInputEdit;
      TextInputEditText dateTextInputEdit = rootView.findViewById(id);
      if (dateTextInputEdit == null) {
        break missingId;
      }

      id = R.id.dateTextInputLayout;
      TextInputLayout dateTextInputLayout = rootView.findViewById(id);
      if (dateTextInputLayout == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.durationTextInputEdit;
      TextInputEditText durationTextInputEdit = rootView.findViewById(id);
      if (durationTextInputEdit == null) {
        break missingId;
      }

      id = R.id.durationTextInputLayout;
      TextInputLayout durationTextInputLayout = rootView.findViewById(id);
      if (durationTextInputLayout == null) {
        break missingId;
      }

      id = R.id.locationTextInputEdit;
      TextInputEditText locationTextInputEdit = rootView.findViewById(id);
      if (locationTextInputEdit == null) {
        break missingId;
      }

      id = R.id.locationTextInputLayout;
      TextInputLayout locationTextInputLayout = rootView.findViewById(id);
      if (locationTextInputLayout == null) {
        break missingId;
      }

      // The field name differs from the resource name meeting_container. The lookup uses the
      // resource id only.
      id = R.id.meeting_container;
      LinearLayout meetingContainer = rootView.findViewById(id);
      if (meetingContainer == null) {
        break missingId;
      }

      id = R.id.notesTextInputEdit;
      TextInputEditText notesTextInputEdit = rootView.findViewById(id);
      if (notesTextInputEdit == null) {
        break missingId;
      }

      id = R.id.notesTextInputLayout;
      TextInputLayout notesTextInputLayout = rootView.findViewById(id);
      if (notesTextInputLayout == null) {
        break missingId;
      }

      id = R.id.participantsAutoCompleteContainerEdit;
      // The declared type is MaterialAutoCompleteTextView, so the view with this id must be that
      // class or a subclass.
      MaterialAutoCompleteTextView participantsAutoCompleteContainerEdit = rootView.findViewById(id);
      if (participantsAutoCompleteContainerEdit == null) {
        break missingId;
      }

      id = R.id.participantsAutoCompleteContainerLayout;
      TextInputLayout participantsAutoCompleteContainerLayout = rootView.findViewById(id);
      if (participantsAutoCompleteContainerLayout == null) {
        break missingId;
      }

      id = R.id.participantsContainerList;
      LinearLayout participantsContainerList = rootView.findViewById(id);
      if (participantsContainerList == null) {
        break missingId;
      }

      id = R.id.participantsSearchProgress;
      ProgressBar participantsSearchProgress = rootView.findViewById(id);
      if (participantsSearchProgress == null) {
        break missingId;
      }

      // No lookup and no change to id here. If the root is not a ScrollView, this cast throws
      // ClassCastException rather than the missing-id NullPointerException.
      ScrollView scroller = (ScrollView) rootView;

      id = R.id.selectDateButton;
      Button selectDateButton = rootView.findViewById(id);
      if (selectDateButton == null) {
        break missingId;
      }

      id = R.id.selectDurationButton;
      Button selectDurationButton = rootView.findViewById(id);
      if (selectDurationButton == null) {
        break missingId;
      }

      id = R.id.titleTextInputEdit;
      TextInputEditText titleTextInputEdit = rootView.findViewById(id);
      if (titleTextInputEdit == null) {
        break missingId;
      }

      id = R.id.titleTextInputLayout;
      TextInputLayout titleTextInputLayout = rootView.findViewById(id);
      if (titleTextInputLayout == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. The root is cast
      // again for rootView, so rootView and scroller hold one object.
      return new FragmentNewmeetingNavBinding((ScrollView) rootView, createButton, createProgressBar,
          dateTextInputEdit, dateTextInputLayout, deleteButton, durationTextInputEdit,
          durationTextInputLayout, locationTextInputEdit, locationTextInputLayout, meetingContainer,
          notesTextInputEdit, notesTextInputLayout, participantsAutoCompleteContainerEdit,
          participantsAutoCompleteContainerLayout, participantsContainerList,
          participantsSearchProgress, scroller, selectDateButton, selectDurationButton,
          titleTextInputEdit, titleTextInputLayout);
    }
    // getResourceName returns the full package:type/entry name. For example, a missing
    // createButton gives a message ending in id/createButton. An id unknown to these resources
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially filled binding is ever returned. Callers get either a complete holder or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
