/*
 * Wraps a layout rooted in a RelativeLayout and exposes four views as final public fields: a
 * clear-group container, a header label, a clear label and an icon. inflate builds the tree and
 * hands it to bind. bind finds each view by ID in that order and throws a NullPointerException
 * naming the first ID it cannot find, so an instance never holds a null view.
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

import com.tevapharm.tevameetings.R;

/**
 * A view binding class for the views of the filter expandable list row layout.
 */
public final class FilterExpandableListRowBinding {
	/** The root of the inflated layout. */
	private final RelativeLayout rootView;

	/** A view `android.widget.LinearLayout`. */
	@NonNull
	public final LinearLayout clearGroupContainer;

	/** A view `android.widget.TextView`. */
	@NonNull
	public final TextView headerLabel;

	/** A view `android.widget.TextView`. */
	@NonNull
	public final TextView labelClear;

	/** A view `android.widget.ImageView`. */
	@NonNull
	public final ImageView textIcon;

	private FilterExpandableListRowBinding(
			@NonNull RelativeLayout rootView,
			@NonNull LinearLayout clearGroupContainer,
			@NonNull TextView headerLabel,
			@NonNull TextView labelClear,
			@NonNull ImageView textIcon) {
		this.rootView = rootView;
		this.clearGroupContainer = clearGroupContainer;
		this.headerLabel = headerLabel;
		this.labelClear = labelClear;
		this.textIcon = textIcon;
	}

	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FilterExpandableListRowBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FilterExpandableListRowBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is given to the inflater for layout parameters only; attaching is a separate
		// addView call that requires a non-null parent.
		View root = inflater.inflate(2131624067, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FilterExpandableListRowBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// Checked first, so a tree lacking all four views reports this ID; with only
			// header_label and text_icon missing, header_label is reported.
			id = R.id.clear_group_container;
			LinearLayout clearGroupContainer = rootView.findViewById(id);
			if (clearGroupContainer == null) {
				break missingId;
			}

			id = R.id.header_label;
			TextView headerLabel = rootView.findViewById(id);
			if (headerLabel == null) {
				break missingId;
			}

			id = R.id.label_clear;
			TextView labelClear = rootView.findViewById(id);
			if (labelClear == null) {
				break missingId;
			}

			// Must resolve to an ImageView or a subclass of it; a view of another class with this
			// ID throws ClassCastException on assignment.
			id = R.id.text_icon;
			ImageView textIcon = rootView.findViewById(id);
			if (textIcon == null) {
				break missingId;
			}

			// The root is cast to RelativeLayout only once all four lookups succeed, so a missing
			// view is reported before a wrong root type.
			return new FilterExpandableListRowBinding((RelativeLayout) rootView, clearGroupContainer,
					headerLabel, labelClear, textIcon);
		}
		// Reached only through a break, when id holds the ID whose lookup returned null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
