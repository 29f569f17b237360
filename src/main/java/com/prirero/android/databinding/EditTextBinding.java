/*
 * Wraps a layout rooted in a LinearLayout and exposes five of its views as final public fields: an
 * inner container, a divider, an auto-complete text field, an icon and a progress bar. inflate
 * creates the tree and passes it to bind; bind resolves each view by ID in order and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;


/** A view binding class for the views of the edit text layout. */
public final class EditTextBinding {
	/** The root of the inflated layout. */
	private final LinearLayout rootView;

	/** A view `android.widget.LinearLayout`. */
	@NonNull
	public final LinearLayout container;

	/** A view `android.view.View`. */
	@NonNull
	public final View divider;

	/** A view `android.widget.AutoCompleteTextView`. */
	@NonNull
	public final AutoCompleteTextView editText;

	/** A view `android.widget.ImageView`. */
	@NonNull
	public final ImageView icon;

	/** A view `android.widget.ProgressBar`. */
	@NonNull
	public final ProgressBar progressBar;

	private EditTextBinding(
			@NonNull LinearLayout rootView,
			@NonNull LinearLayout container,
			@NonNull View divider,
			@NonNull AutoCompleteTextView editText,
			@NonNull ImageView icon,
			@NonNull ProgressBar progressBar) {
		this.rootView = rootView;
		this.container = container;
		this.divider = divider;
		this.editText = editText;
		this.icon = icon;
		this.progressBar = progressBar;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static EditTextBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static EditTextBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only shapes layout parameters during inflation; a true attachToParent needs a
		// non-null parent, since addView is then called on it.
		View root = inflater.inflate(2131624050, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static EditTextBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.container;
			LinearLayout container = rootView.findViewById(id);
			if (container == null) {
				break missingId;
			}

			id = R.id.divider;
			// Declared as a plain View, so any view class with this ID is accepted here without a
			// cast failure.
			View divider = rootView.findViewById(id);
			if (divider == null) {
				break missingId;
			}

			id = R.id.edit_text;
			// Must be an AutoCompleteTextView or a subclass of it; a plain EditText with this ID
			// would throw ClassCastException on assignment.
			AutoCompleteTextView editText = rootView.findViewById(id);
			if (editText == null) {
				break missingId;
			}

			id = R.id.icon;
			ImageView icon = rootView.findViewById(id);
			if (icon == null) {
				break missingId;
			}

			id = R.id.progressBar;
			ProgressBar progressBar = rootView.findViewById(id);
			if (progressBar == null) {
				break missingId;
			}

			// The root is cast to LinearLayout only after all five lookups succeed.
			return new EditTextBinding((LinearLayout) rootView, container, divider, editText, icon, progressBar);
		}
		// Only reached through a break, when id names the view whose lookup returned null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
