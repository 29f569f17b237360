package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

import android.widget.LinearLayout;

/** A view binding class for the views of the fingerprint dialog layout. */
public final class FingerprintDialogBinding {
	/** The root of the inflated layout. */
	@NonNull
	private final LinearLayout rootView;

	/** A view `android.widget.Button`. */
	@NonNull
	public final Button cancel;

	/** A view `LinearLayout`. */
	@NonNull
	public final LinearLayout fingerprintDialog;

	/** A view `android.widget.TextView`. */
	@NonNull
	public final TextView fingerprintHint;

	/** A view `android.widget.ImageView`. */
	@NonNull
	public final ImageView fingerprintIcon;

	/** A view `android.widget.TextView`. */
	@NonNull
	public final TextView noFingerprintAlertTextView;

	/** A view `android.widget.Button`. */
	@NonNull
	public final Button useMasterButton;

	/**
	 * Private. bind passes the root as both rootView and fingerprintDialog, so the two are the
	 * same object.
	 */
	private FingerprintDialogBinding(
			@NonNull LinearLayout rootView,
			@NonNull Button cancel,
			@NonNull LinearLayout fingerprintDialog,
			@NonNull TextView fingerprintHint,
			@NonNull ImageView fingerprintIcon,
			@NonNull TextView noFingerprintAlertTextView,
			@NonNull Button useMasterButton) {
		this.rootView = rootView;
		this.cancel = cancel;
		this.fingerprintDialog = fingerprintDialog;
		this.fingerprintHint = fingerprintHint;
		this.fingerprintIcon = fingerprintIcon;
		this.noFingerprintAlertTextView = noFingerprintAlertTextView;
		this.useMasterButton = useMasterButton;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FingerprintDialogBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so the dialog root is returned detached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FingerprintDialogBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflated detached so the inflater returns this root instead of the parent. Attaching,
		// when asked, happens below.
		View root = inflater.inflate(2131624068, parent, false);
		// A null parent with attachToParent true throws NullPointerException.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FingerprintDialogBinding bind(@NonNull View rootView) {
		int id;
		// id keeps the last id searched, so a break reports the first missing view.
		missingId: {
			id = R.id.cancel;
			Button cancel = rootView.findViewById(id);
			if (cancel == null) {
				break missingId;
			}

			// The root view itself is the fingerprint dialog.
			LinearLayout fingerprintDialog = (LinearLayout) rootView;

			// The root cast above runs only after cancel was found. A root that is not a
			// LinearLayout therefore throws ClassCastException before the remaining views are
			// checked.
			id = R.id.fingerprintHint;
			TextView fingerprintHint = rootView.findViewById(id);
			if (fingerprintHint == null) {
				break missingId;
			}

			id = R.id.fingerprintIcon;
			ImageView fingerprintIcon = rootView.findViewById(id);
			if (fingerprintIcon == null) {
				break missingId;
			}

			id = R.id.noFingerprintAlertTextView;
			TextView noFingerprintAlertTextView = rootView.findViewById(id);
			if (noFingerprintAlertTextView == null) {
				break missingId;
			}

			id = R.id.use_master_button;
			Button useMasterButton = rootView.findViewById(id);
			if (useMasterButton == null) {
				break missingId;
			}

			return new FingerprintDialogBinding((LinearLayout) rootView, cancel, fingerprintDialog,
					fingerprintHint, fingerprintIcon, noFingerprintAlertTextView, useMasterButton);
		}
		// The root is never searched by id, so the message always names a child view.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
