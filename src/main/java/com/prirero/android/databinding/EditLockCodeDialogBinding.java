/*
 * Wraps a layout rooted in a ScrollView and exposes seven of its views as final public fields: a
 * subtitle text and text-field pairs for an old password, a new password and its confirmation. It
 * has no button fields. inflate builds the tree and hands it to bind, and bind can also be called
 * on a tree built elsewhere. bind resolves every view by ID before constructing the binding, so
 * each field of an instance is non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.tevapharm.tevameetings.R;

import com.google.android.material.textfield.TextInputEditText;

/** A view binding class for the views of the edit lock code dialog layout. */
public final class EditLockCodeDialogBinding {
	/** The root of the inflated layout. */
	private final ScrollView rootView;

	/** A view `android.widget.TextView`. */
	@NonNull
	public final TextView eventLockSubtitle;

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

	/** A view `TextInputEditText`. */
	@NonNull
	public final TextInputEditText oldPasswordTextInputEditText;

	/** A view `com.google.android.material.textfield.TextInputLayout`. */
	@NonNull
	public final TextInputLayout oldPasswordTextInputLayout;

	/**
	 * Private, so bind is the only caller; by then every argument has passed a null check and the
	 * root has been cast.
	 */
	private EditLockCodeDialogBinding(
			@NonNull ScrollView rootView,
			@NonNull TextView eventLockSubtitle,
			@NonNull TextInputEditText newPasswordConfirmTextInputEditText,
			@NonNull TextInputLayout newPasswordConfirmTextInputLayout,
			@NonNull TextInputEditText newPasswordTextInputEditText,
			@NonNull TextInputLayout newPasswordTextInputLayout,
			@NonNull TextInputEditText oldPasswordTextInputEditText,
			@NonNull TextInputLayout oldPasswordTextInputLayout) {
		this.rootView = rootView;
		this.eventLockSubtitle = eventLockSubtitle;
		this.newPasswordConfirmTextInputEditText = newPasswordConfirmTextInputEditText;
		this.newPasswordConfirmTextInputLayout = newPasswordConfirmTextInputLayout;
		this.newPasswordTextInputEditText = newPasswordTextInputEditText;
		this.newPasswordTextInputLayout = newPasswordTextInputLayout;
		this.oldPasswordTextInputEditText = oldPasswordTextInputEditText;
		this.oldPasswordTextInputLayout = oldPasswordTextInputLayout;
	}

	/**
	 * Returns the same view that was given to bind, typed as ScrollView because bind casts it to
	 * that type.
	 */
	@NonNull
	public ScrollView getRoot() {
		return rootView;
	}

	@NonNull
	public static EditLockCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, the inflated root gets no layout parameters from a parent and is left
		// detached for the caller to place.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static EditLockCodeDialogBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is used only for layout parameters here; attaching is done separately below,
		// and calling this with attachToParent true and a null parent fails at addView.
		View root = inflater.inflate(2131624049, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static EditLockCodeDialogBinding bind(@NonNull View rootView) {
		int id;
		// Each null result breaks out of this block to the error path after it, carrying the
		// current value of id.
		missingId: {
			// This lookup runs first, so a tree missing every expected view reports this ID.
			id = R.id.event_lock_subtitle;
			TextView eventLockSubtitle = rootView.findViewById(id);
			if (eventLockSubtitle == null) {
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

			// The ScrollView cast comes after all seven lookups, so a wrong root type surfaces as
			// ClassCastException only when every view was found.
			return new EditLockCodeDialogBinding((ScrollView) rootView, eventLockSubtitle,
					newPasswordConfirmTextInputEditText, newPasswordConfirmTextInputLayout,
					newPasswordTextInputEditText, newPasswordTextInputLayout, oldPasswordTextInputEditText,
					oldPasswordTextInputLayout);
		}
		// Builds the message from the resource name of the last ID tried, which is the one whose
		// lookup returned null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
