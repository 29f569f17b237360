/*
 * Binds the thirteen child views of the landing page into final typed fields: images, texts,
 * footers, a button and a progress bar under a ScrollView root. inflate builds the view tree and
 * hands its root to bind. bind checks every child in a fixed order and calls the private
 * constructor only after that, so a built instance never holds a null view. getRoot returns the
 * ScrollView root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class FragmentLandingPageBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Typed as LinearLayout, so the view with this id must be a LinearLayout, or the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout activationListFooter;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView centerFooter;

    @NonNull
    public final ImageView defaultAppImage;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final TextView leftFooter;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView rightFooter;

    @NonNull
    public final ImageView scanIconImage;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView universalDescriptionTextView;

    @NonNull
    public final ImageView universalImage;

    /**
     * Only bind calls this, after it has confirmed that each of the thirteen views is present.
     */
    private FragmentLandingPageBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout activationListFooter, @NonNull ImageView backgroundImage,
            @NonNull Button button, @NonNull TextView centerFooter, @NonNull ImageView defaultAppImage,
            @NonNull TextView descriptionTextView, @NonNull TextView leftFooter,
            @NonNull ProgressBar progressBar, @NonNull TextView rightFooter,
            @NonNull ImageView scanIconImage, @NonNull TextView titleTextView,
            @NonNull TextView universalDescriptionTextView, @NonNull ImageView universalImage) {
        this.rootView = rootView;
        this.activationListFooter = activationListFooter;
        this.backgroundImage = backgroundImage;
        this.button = button;
        this.centerFooter = centerFooter;
        this.defaultAppImage = defaultAppImage;
        this.descriptionTextView = descriptionTextView;
        this.leftFooter = leftFooter;
        this.progressBar = progressBar;
        this.rightFooter = rightFooter;
        this.scanIconImage = scanIconImage;
        this.titleTextView = titleTextView;
        this.universalDescriptionTextView = universalDescriptionTextView;
        this.universalImage = universalImage;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment; the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLandingPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so LayoutInflater returns the ScrollView root, not the parent;
        // the parent is still passed so the root's layout params are generated for it.
        View root = inflater.inflate(2131624114, parent, false);
        // The root is added by hand, and parent is dereferenced, so parent must be non-null
        // whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLandingPageBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the id reported in the exception.
        int id;
        // Breaking out of this labeled block skips the constructor and falls through to the throw
        // with id still set to the failing lookup; if center_footer is the only missing view, the
        // three lookups before it pass and the message names the center_footer resource.
        missingId: {
            id = R.id.activationListFooter;
            LinearLayout activationListFooter = rootView.findViewById(id);
            if (activationListFooter == null) {
                break missingId;
            }

            id = R.id.backgroundImage;
            ImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.button;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            // The error message reports the resource entry center_footer, which differs from the
            // field name centerFooter.
            id = R.id.center_footer;
            TextView centerFooter = rootView.findViewById(id);
            if (centerFooter == null) {
                break missingId;
            }

            id = R.id.defaultAppImage;
            ImageView defaultAppImage = rootView.findViewById(id);
            if (defaultAppImage == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            TextView descriptionTextView = rootView.findViewById(id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.left_footer;
            TextView leftFooter = rootView.findViewById(id);
            if (leftFooter == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.right_footer;
            TextView rightFooter = rootView.findViewById(id);
            if (rightFooter == null) {
                break missingId;
            }

            id = R.id.scanIconImage;
            ImageView scanIconImage = rootView.findViewById(id);
            if (scanIconImage == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.universalDescriptionTextView;
            TextView universalDescriptionTextView = rootView.findViewById(id);
            if (universalDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.universalImage;
            ImageView universalImage = rootView.findViewById(id);
            if (universalImage == null) {
                break missingId;
            }

            // The ScrollView cast is the last check, made after all thirteen lookups.
            return new FragmentLandingPageBinding((ScrollView) rootView, activationListFooter,
                    backgroundImage, button, centerFooter, defaultAppImage, descriptionTextView,
                    leftFooter, progressBar, rightFooter, scanIconImage, titleTextView,
                    universalDescriptionTextView, universalImage);
        }
        // Turns the numeric id into a full resource name so the message identifies the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
