/*
 * Binds a layout with a RelativeLayout root that holds four linear layouts, a crosshair view, two
 * image views and a progress bar. bind looks up eight children by ID in field order and reuses the
 * root, cast to RelativeLayout, as container. Every inflation goes through bind, so the same
 * missing-view check applies whether the tree was inflated here or elsewhere. The first absent ID
 * ends bind with a NullPointerException naming it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

import o.DashedSquareView;

public final class FragmentScanNavBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout cameraContainer;

    @NonNull
    public final DashedSquareView cameraCrosshairs;

    /**
     * Filled with the root view itself, so it is identical to what getRoot returns.
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * image_qr_code and image_qr_code_screen are distinct IDs; both must exist in the layout for
     * bind to succeed.
     */
    @NonNull
    public final ImageView imageQrCode;

    @NonNull
    public final ImageView imageQrCodeScreen;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final LinearLayout qrContainer;

    @NonNull
    public final LinearLayout qrContainerScreen;

    @NonNull
    public final LinearLayout scanWebviewContainer;

    /**
     * Private: instances come only from bind, after all eight lookups have passed.
     */
    private FragmentScanNavBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout cameraContainer, @NonNull DashedSquareView cameraCrosshairs,
            @NonNull RelativeLayout container, @NonNull ImageView imageQrCode,
            @NonNull ImageView imageQrCodeScreen, @NonNull ProgressBar loadingProgressBar,
            @NonNull LinearLayout qrContainer, @NonNull LinearLayout qrContainerScreen,
            @NonNull LinearLayout scanWebviewContainer) {
        this.rootView = rootView;
        this.cameraContainer = cameraContainer;
        this.cameraCrosshairs = cameraCrosshairs;
        this.container = container;
        this.imageQrCode = imageQrCode;
        this.imageQrCodeScreen = imageQrCodeScreen;
        this.loadingProgressBar = loadingProgressBar;
        this.qrContainer = qrContainer;
        this.qrContainerScreen = qrContainerScreen;
        this.scanWebviewContainer = scanWebviewContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScanNavBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes are dropped; the caller sets
        // layout params when adding the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScanNavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root itself, which bind must
        // receive; with true it would return the parent instead.
        View root = inflater.inflate(2131624135, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScanNavBinding bind(@NonNull View rootView) {
        int id;
        // Any break jumps past the return to the error path, with id recording which lookup
        // failed.
        missingId: {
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

            // Casting in the middle of the lookups means a wrong root type surfaces as
            // ClassCastException only once both camera views have been found.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.image_qr_code;
            ImageView imageQrCode = rootView.findViewById(id);
            if (imageQrCode == null) {
                break missingId;
            }

            id = R.id.image_qr_code_screen;
            ImageView imageQrCodeScreen = rootView.findViewById(id);
            if (imageQrCodeScreen == null) {
                break missingId;
            }

            id = R.id.loading_progressBar;
            ProgressBar loadingProgressBar = rootView.findViewById(id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.qr_container;
            LinearLayout qrContainer = rootView.findViewById(id);
            if (qrContainer == null) {
                break missingId;
            }

            id = R.id.qr_container_screen;
            LinearLayout qrContainerScreen = rootView.findViewById(id);
            if (qrContainerScreen == null) {
                break missingId;
            }

            id = R.id.scan_webview_container;
            LinearLayout scanWebviewContainer = rootView.findViewById(id);
            if (scanWebviewContainer == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as container.
            return new FragmentScanNavBinding((RelativeLayout) rootView, cameraContainer, cameraCrosshairs,
                    container, imageQrCode, imageQrCodeScreen, loadingProgressBar, qrContainer,
                    qrContainerScreen, scanWebviewContainer);
        }
        // If qr_container is missing, for example, id still holds its value and getResourceName
        // gives a name ending in id/qr_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
