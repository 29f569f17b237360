/*
 * Binds a layout with a FrameLayout root that holds a SurfaceView. The root doubles as
 * cameraSurfaceFrame. bind performs a single lookup for the SurfaceView, so it needs no labeled
 * block, and its one failure path throws inline with the ID's resource name.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class FragmentScannerCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout cameraSurfaceFrame;

    @NonNull
    public final SurfaceView cameraSurfaceView;

    private FragmentScannerCameraBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout cameraSurfaceFrame, @NonNull SurfaceView cameraSurfaceView) {
        this.rootView = rootView;
        this.cameraSurfaceFrame = cameraSurfaceFrame;
        this.cameraSurfaceView = cameraSurfaceView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScannerCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScannerCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131624137, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScannerCameraBinding bind(@NonNull View rootView) {
        // Cast before the lookup, so a root of the wrong type fails with ClassCastException before
        // a missing SurfaceView is checked.
        FrameLayout cameraSurfaceFrame = (FrameLayout) rootView;

        int id = R.id.cameraSurfaceView;
        // A view under this ID that is not a SurfaceView fails the assignment with
        // ClassCastException rather than the missing-view error.
        SurfaceView cameraSurfaceView = rootView.findViewById(id);
        if (cameraSurfaceView == null) {
            // getResourceName gives the full name of the ID, ending in id/cameraSurfaceView, so
            // the message identifies the view without a numeric ID.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new FragmentScannerCameraBinding((FrameLayout) rootView, cameraSurfaceFrame, cameraSurfaceView);
    }
}
