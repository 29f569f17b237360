/*
 * Wraps a layout rooted in a LinearLayout and exposes an image and a label as final public fields.
 * inflate builds the tree and passes it to bind; bind finds both views by ID, throwing a
 * NullPointerException naming the first missing ID. It casts the root only after both are found.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tevapharm.tevameetings.R;

/**
 * A view binding class for the views of the feed admin button layout.
 */
public final class FeedAdminButtonBinding {
	/** The root of the inflated layout. */
	private final LinearLayout rootView;

	/** A view `android.widget.ImageView`. */
	@NonNull
	public final ImageView feedModeratorActionImage;

	/** A view `android.widget.TextView`. */
	@NonNull
	public final TextView feedModeratorActionLabel;

	private FeedAdminButtonBinding(
			@NonNull LinearLayout rootView,
			@NonNull ImageView feedModeratorActionImage,
			@NonNull TextView feedModeratorActionLabel) {
		this.rootView = rootView;
		this.feedModeratorActionImage = feedModeratorActionImage;
		this.feedModeratorActionLabel = feedModeratorActionLabel;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FeedAdminButtonBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FeedAdminButtonBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Passing the parent gives the root layout parameters for it; attaching, when asked, is
		// done by hand with addView and so needs a non-null parent.
		View root = inflater.inflate(2131624066, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FeedAdminButtonBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// The image is checked first, so when both views are missing the message names this
			// ID.
			id = R.id.feedModeratorActionImage;
			ImageView feedModeratorActionImage = rootView.findViewById(id);
			if (feedModeratorActionImage == null) {
				break missingId;
			}

			id = R.id.feedModeratorActionLabel;
			TextView feedModeratorActionLabel = rootView.findViewById(id);
			if (feedModeratorActionLabel == null) {
				break missingId;
			}

			// A root that is not a LinearLayout throws ClassCastException here, after both lookups
			// succeed.
			return new FeedAdminButtonBinding((LinearLayout) rootView, feedModeratorActionImage,
					feedModeratorActionLabel);
		}
		// Converts the last ID tried into its resource name for the exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
