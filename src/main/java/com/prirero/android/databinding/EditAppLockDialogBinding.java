/*
 * Wraps a layout whose root is a ScrollView and exposes nine of its views as final public fields:
 * two buttons, a subtitle text, and text-field pairs for an old password, a new password and its
 * confirmation. An instance comes from inflate, which builds the view tree and passes it to bind,
 * or from bind applied to a tree built elsewhere. bind looks each view up by ID in a fixed order
 * and stops at the first one it cannot find, throwing a NullPointerException that names that ID,
 * so a constructed binding holds no null view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

import com.google.android.material.textfield.TextInputEditText;

/** A view binding class for the views of the edit app lock dialog layout. */
public final class EditAppLockDialogBinding {
	/** The root of the inflated layout. */
	private final ScrollView rootView;

	/** A view `android.widget.Button`. */
	@NonNull
	public final Button cancel;

	/** A view `android.widget.TextView`. */
	@NonNull
	public final TextView editLockSubtitle;

	/** A view `TextInputEditText`. */
	@NonNull
	public final TextInputEditText newPasswordConfirmTextInputEditText;

	/** A view `com.google.android.material.textfield.TextInputLayout`. */
	@NonNull
	public final TextInputLayout newPasswordConfirmTextInputLayout;

	/** A view `TextInputEditText`. */
	@NonNull
	public final TextInputEditText newPasswordTextInputEditText;

	/** A view `com.google.android.material.textfield.TextInputLayout`. */
	@NonNull
	public final TextInputLayout newPasswordTextInputLayout;

	/** A view `android.widget.Button`. */
	@NonNull
	public final Button ok;

	/** A view `TextInputEditText`. */
	@NonNull
	public final TextInputEditText oldPasswordTextInputEditText;

	/** A view `com.google.android.material.textfield.TextInputLayout`. */
	@NonNull
	public final TextInputLayout oldPasswordTextInputLayout;

	private EditAppLockDialogBinding(
			@NonNull ScrollView rootView,
			@NonNull Button cancel,
			@NonNull TextView editLockSubtitle,
			@NonNull TextInputEditText newPasswordConfirmTextInputEditText,
			@NonNull TextInputLayout newPasswordConfirmTextInputLayout,
			@NonNull TextInputEditText newPasswordTextInputEditText,
			@NonNull TextInputLayout newPasswordTextInputLayout,
			@NonNull Button ok,
			@NonNull TextInputEditText oldPasswordTextInputEditText,
			@NonNull TextInputLayout oldPasswordTextInputLayout) {
		this.rootView = rootView;
		this.cancel = cancel;
		this.editLockSubtitle = editLockSubtitle;
		this.newPasswordConfirmTextInputEditText = newPasswordConfirmTextInputEditText;
		this.newPasswordConfirmTextInputLayout = newPasswordConfirmTextInputLayout;
		this.newPasswordTextInputEditText = newPasswordTextInputEditText;
		this.newPasswordTextInputLayout = newPasswordTextInputLayout;
		this.ok = ok;
		this.oldPasswordTextInputEditText = oldPasswordTextInputEditText;
		this.oldPasswordTextInputLayout = oldPasswordTextInputLayout;
	}

	@NonNull
	public ScrollView getRoot() {
		return rootView;
	}

	@NonNull
	public static EditAppLockDialogBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The parent goes to the inflater even when not attaching, which lets it build layout
	 * parameters for that parent; attaching is then done by hand with addView. A true
	 * attachToParent therefore needs a non-null parent, because addView is called on it.
	 */
	@NonNull
	public static EditAppLockDialogBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(2131624048, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// Every inflation goes through bind, so a layout lacking an expected ID fails here rather
		// than on a later field access.
		return bind(root);
	}

	@NonNull
	public static EditAppLockDialogBinding bind(@NonNull View rootView) {
		// Set before each lookup, so after a break it still holds the ID of the view that was not
		// found.
		int id;
		// The block ends in a return, so the error code after it is reached only through a break
		// from a failed lookup.
		missingId: {
			id = R.id.cancel;
			// findViewById searches the root and its descendants; the result is cast implicitly to
			// the declared type, so a view of another class with this ID throws ClassCastException
			// instead of the missing-ID error.
			Button cancel = rootView.findViewById(id);
			if (cancel == null) {
				break missingId;
			}

			id = R.id.edit_lock_subtitle;
			TextView editLockSubtitle = rootView.findViewById(id);
			if (editLockSubtitle == null) {
				break missingId;
			}

			id = R.id.newPasswordConfirmTextInputEditText;
			TextInputEditText newPasswordConfirmTextInputEditText = rootView.findViewById(id);
			if (newPasswordConfirmTextInputEditText == null) {
				break missingId;
			}

			id = R.id.newPasswordConfirmTextInputLayout;
			TextInputLayout newPasswordConfirmTextInputLayout = rootView.findViewById(id);
			if (newPasswordConfirmTextInputLayout == null) {
				break missingId;
			}

			id = R.id.newPasswordTextInputEditText;
			TextInputEditText newPasswordTextInputEditText = rootView.findViewById(id);
			if (newPasswordTextInputEditText == null) {
				break missingId;
			}

			id = R.id.newPasswordTextInputLayout;
			TextInputLayout newPasswordTextInputLayout = rootView.findViewById(id);
			if (newPasswordTextInputLayout == null) {
				break missingId;
			}

			// Lookups run in a fixed order, and the first missing view in that order is the one
			// reported: with both ok and oldPasswordTextInputLayout absent, the message names ok.
			id = R.id.ok;
			Button ok = rootView.findViewById(id);
			if (ok == null) {
				break missingId;
			}

			id = R.id.oldPasswordTextInputEditText;
			TextInputEditText oldPasswordTextInputEditText = rootView.findViewById(id);
			if (oldPasswordTextInputEditText == null) {
				break missingId;
			}

			id = R.id.oldPasswordTextInputLayout;
			TextInputLayout oldPasswordTextInputLayout = rootView.findViewById(id);
			if (oldPasswordTextInputLayout == null) {
				break missingId;
			}

			// The root is cast only after all nine lookups succeed, so a missing view is reported
			// ahead of a wrong root type.
			return new EditAppLockDialogBinding((ScrollView) rootView, cancel, editLockSubtitle,
					newPasswordConfirmTextInputEditText, newPasswordConfirmTextInputLayout,
					newPasswordTextInputEditText, newPasswordTextInputLayout, ok, oldPasswordTextInputEditText,
					oldPasswordTextInputLayout);
		}
		// getResourceName turns the numeric ID into its package-qualified name for the message;
		// for an ID unknown to these resources it throws Resources.NotFoundException instead.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
