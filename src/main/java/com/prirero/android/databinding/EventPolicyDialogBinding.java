/*
 * Wraps a layout rooted in a RelativeLayout and exposes three views as final public fields. Two
 * are looked up by ID; the third, mainContainer, is the root itself rather than a descendant. bind
 * checks them in order and throws a NullPointerException naming the first missing ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

/**
 * A view binding class for the views of the event policy dialog layout.
 */
public final class EventPolicyDialogBinding {
	/** The root of the inflated layout. */
	private final RelativeLayout rootView;

	/** A view `android.widget.LinearLayout`. */
	@NonNull
	public final LinearLayout legalContainer;

	/** A view `android.widget.RelativeLayout`. */
	@NonNull
	public final RelativeLayout mainContainer;

	/** A view `android.widget.ScrollView`. */
	@NonNull
	public final ScrollView policyContainer;

	private EventPolicyDialogBinding(
			@NonNull RelativeLayout rootView,
			@NonNull LinearLayout legalContainer,
			@NonNull RelativeLayout mainContainer,
			@NonNull ScrollView policyContainer) {
		this.rootView = rootView;
		this.legalContainer = legalContainer;
		this.mainContainer = mainContainer;
		this.policyContainer = policyContainer;
	}

	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static EventPolicyDialogBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static EventPolicyDialogBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(2131624051, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static EventPolicyDialogBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// The first lookup, so an empty tree reports this ID.
			id = R.id.legalContainer;
			LinearLayout legalContainer = rootView.findViewById(id);
			if (legalContainer == null) {
				break missingId;
			}

			// The root view itself is the main container.
			RelativeLayout mainContainer = (RelativeLayout) rootView;

			// id is not updated for the main container because it involves no lookup; the cast
			// just above throws ClassCastException for a non-RelativeLayout root before this
			// lookup runs.
			id = R.id.policy_container;
			ScrollView policyContainer = rootView.findViewById(id);
			if (policyContainer == null) {
				break missingId;
			}

			// The root is passed twice, once as the binding's root and once as mainContainer, so
			// both refer to the same object.
			return new EventPolicyDialogBinding((RelativeLayout) rootView, legalContainer, mainContainer,
					policyContainer);
		}
		// The resource name is of the last ID tried, which is the one that was not found.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
