/*
 * Wraps a layout rooted in a LinearLayout that is itself the button panel, and exposes the panel
 * plus two buttons as final public fields. inflate builds the tree and passes it to bind, which
 * casts the root first and then finds each button by ID, throwing a NullPointerException that
 * names the first missing ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/**
 * A view binding class for the views of the event policy dialog bottom bar layout.
 */
public final class EventPolicyDialogBottomBarBinding {
	/** The root of the inflated layout. */
	@NonNull
	private final LinearLayout rootView;

	/** A view `LinearLayout`. */
	@NonNull
	public final LinearLayout buttonPanel;

	/** A view `android.widget.Button`. */
	@NonNull
	public final Button cancelButton;

	/** A view `android.widget.Button`. */
	@NonNull
	public final Button okButton;

	private EventPolicyDialogBottomBarBinding(
			@NonNull LinearLayout rootView,
			@NonNull LinearLayout buttonPanel,
			@NonNull Button cancelButton,
			@NonNull Button okButton) {
		this.rootView = rootView;
		this.buttonPanel = buttonPanel;
		this.cancelButton = cancelButton;
		this.okButton = okButton;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static EventPolicyDialogBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static EventPolicyDialogBottomBarBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(2131624052, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static EventPolicyDialogBottomBarBinding bind(@NonNull View rootView) {
		int id;
		// The root cast to LinearLayout is the first step, so a wrong root type throws
		// ClassCastException before any button is checked.
		missingId: {
			// The root view itself is the button panel.
			LinearLayout buttonPanel = (LinearLayout) rootView;

			// id gets its first value here, before any break can happen, so the error path always
			// has an assigned ID.
			id = R.id.cancel_button;
			Button cancelButton = rootView.findViewById(id);
			if (cancelButton == null) {
				break missingId;
			}

			id = R.id.ok_button;
			Button okButton = rootView.findViewById(id);
			if (okButton == null) {
				break missingId;
			}

			// buttonPanel and the root are the same object, passed in both roles.
			return new EventPolicyDialogBottomBarBinding((LinearLayout) rootView, buttonPanel, cancelButton,
					okButton);
		}
		// Reached only from a break, with id naming the button whose lookup returned null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
