/*
 * Holds typed references to the fullscreen video screen's four required views under a FrameLayout
 * root. inflate builds the tree and delegates to bind, which finds each child by id, reports the
 * first one missing, and passes them to the private constructor. The resulting fields never
 * change.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import o.PlayerViewWrapper;

public final class FragmentFeedVideoFullscreenBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Declared as PlayerViewWrapper, so the view found under pvFullScreen must be of that type, or
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PlayerViewWrapper pvFullScreen;

    @NonNull
    public final ImageView volumeOff;

    @NonNull
    public final ImageView volumeOn;

    private FragmentFeedVideoFullscreenBinding(@NonNull FrameLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull PlayerViewWrapper pvFullScreen,
            @NonNull ImageView volumeOff, @NonNull ImageView volumeOn) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.pvFullScreen = pvFullScreen;
        this.volumeOff = volumeOff;
        this.volumeOn = volumeOn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeedVideoFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFeedVideoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the layout's own root comes back for bind, then adds
        // it to parent by hand when asked; parent must be non-null in that case.
        View root = inflater.inflate(2131624111, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFeedVideoFullscreenBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the id reported in the exception.
        int id;
        // Lookups run in the order progressBar, pvFullScreen, volumeOff, volumeOn; if volumeOff
        // and volumeOn are both absent, the message names only volumeOff.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.pvFullScreen;
            PlayerViewWrapper pvFullScreen = rootView.findViewById(id);
            if (pvFullScreen == null) {
                break missingId;
            }

            id = R.id.volumeOff;
            ImageView volumeOff = rootView.findViewById(id);
            if (volumeOff == null) {
                break missingId;
            }

            id = R.id.volumeOn;
            ImageView volumeOn = rootView.findViewById(id);
            if (volumeOn == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after every lookup has succeeded.
            return new FragmentFeedVideoFullscreenBinding((FrameLayout) rootView, progressBar,
                    pvFullScreen, volumeOff, volumeOn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
