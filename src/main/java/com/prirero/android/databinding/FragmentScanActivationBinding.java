/*
 * Binds a layout with a RelativeLayout root that contains a camera container, a crosshair view, a
 * progress bar, an image view and a text view. bind resolves five children by ID in field order.
 * It also casts the root to RelativeLayout to serve as container, so container and getRoot return
 * the same object. The first absent ID stops bind with a NullPointerException carrying that ID's
 * resource name, and nothing partial is returned.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import o.DashedSquareView;

public final class FragmentScanActivationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout cameraContainer;

    @NonNull
    public final DashedSquareView cameraCrosshairs;

    /**
     * Not a child: bind fills it with the root itself.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final ImageView qrCode;

    @NonNull
    public final TextView scanText;

    private FragmentScanActivationBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout cameraContainer, @NonNull DashedSquareView cameraCrosshairs,
            @NonNull RelativeLayout container, @NonNull ProgressBar loadingProgressBar,
            @NonNull ImageView qrCode, @NonNull TextView scanText) {
        this.rootView = rootView;
        this.cameraContainer = cameraContainer;
        this.cameraCrosshairs = cameraCrosshairs;
        this.container = container;
        this.loadingProgressBar = loadingProgressBar;
        this.qrCode = qrCode;
        this.scanText = scanText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScanActivationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScanActivationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the return value stays the layout root, which bind needs;
        // attaching, if requested, follows and needs a non-null parent.
        View root = inflater.inflate(2131624134, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScanActivationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in field order, so when several views are missing only the first is
            // named; with all absent that is camera_container.
            id = R.id.camera_container;
            LinearLayout cameraContainer = rootView.findViewById(id);
            if (cameraContainer == null) {
                break missingId;
            }

            id = R.id.camera_crosshairs;
            DashedSquareView cameraCrosshairs = rootView.findViewById(id);
            if (cameraCrosshairs == null) {
                break missingId;
            }

            // Cast between lookups: a root of another type throws ClassCastException here, after
            // the two camera lookups but before the rest.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = rootView.findViewById(id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.qr_code;
            ImageView qrCode = rootView.findViewById(id);
            if (qrCode == null) {
                break missingId;
            }

            id = R.id.scan_text;
            TextView scanText = rootView.findViewById(id);
            if (scanText == null) {
                break missingId;
            }

            // container and the first argument are the same root, cast twice.
            return new FragmentScanActivationBinding((RelativeLayout) rootView, cameraContainer,
                    cameraCrosshairs, container, loadingProgressBar, qrCode, scanText);
        }
        // id is the ID set just before the failed lookup; the container step never changes it
        // because the root is not looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
