/*
 * Holds typed references to the camera capture screen's views so callers need not look them up by
 * id again. Callers get an instance only through inflate or bind. inflate builds the view tree and
 * hands its root to bind. bind finds each required child by id, builds the nested countdown
 * binding, and passes everything to the private constructor. Each field is final and fixed at
 * construction, and getRoot returns the RelativeLayout root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tevapharm.tevameetings.R;

public final class FragmentFeedCameraBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnAcceptPreview;

    @NonNull
    public final ImageView btnCapture;

    @NonNull
    public final ImageView btnRejectPreview;

    @NonNull
    public final ImageView btnSwitchCameras;

    @NonNull
    public final FrameLayout cameraPreviewFrame;

    @NonNull
    public final SurfaceView cameraView;

    @NonNull
    public final ImageView imagePreview;

    /**
     * A binding rather than a view, built in bind from the subtree found under
     * llRecordingCountdown, so its child views are reached through this object.
     */
    @NonNull
    public final RecordingCountdownBinding llRecordingCountdown;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvCaptureLabel;

    /**
     * Private so that every instance comes from bind, which has already checked that no argument
     * is null.
     */
    private FragmentFeedCameraBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnAcceptPreview,
            @NonNull ImageView btnCapture, @NonNull ImageView btnRejectPreview,
            @NonNull ImageView btnSwitchCameras, @NonNull FrameLayout cameraPreviewFrame,
            @NonNull SurfaceView cameraView, @NonNull ImageView imagePreview,
            @NonNull RecordingCountdownBinding llRecordingCountdown, @NonNull ProgressBar progressBar,
            @NonNull TextView tvCaptureLabel) {
        this.rootView = rootView;
        this.btnAcceptPreview = btnAcceptPreview;
        this.btnCapture = btnCapture;
        this.btnRejectPreview = btnRejectPreview;
        this.btnSwitchCameras = btnSwitchCameras;
        this.cameraPreviewFrame = cameraPreviewFrame;
        this.cameraView = cameraView;
        this.imagePreview = imagePreview;
        this.llRecordingCountdown = llRecordingCountdown;
        this.progressBar = progressBar;
        this.tvCaptureLabel = tvCaptureLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeedCameraBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFeedCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching, because LayoutInflater would
        // otherwise return the parent and bind needs the layout's own root; the parent is still
        // passed so the root gets layout params generated for it.
        View root = inflater.inflate(2131624110, parent, false);
        // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFeedCameraBinding bind(@NonNull View rootView) {
        // When a view is missing, id holds the id reported in the exception.
        int id;
        // Lookups run in declaration order and the first null breaks out of this block, so only
        // the first missing view is named: with btnAcceptPreview present and btnCapture absent, id
        // is left at R.id.btnCapture and the message names that resource.
        missingId: {
            id = R.id.btnAcceptPreview;
            ImageView btnAcceptPreview = rootView.findViewById(id);
            if (btnAcceptPreview == null) {
                break missingId;
            }

            id = R.id.btnCapture;
            ImageView btnCapture = rootView.findViewById(id);
            if (btnCapture == null) {
                break missingId;
            }

            id = R.id.btnRejectPreview;
            ImageView btnRejectPreview = rootView.findViewById(id);
            if (btnRejectPreview == null) {
                break missingId;
            }

            id = R.id.btnSwitchCameras;
            ImageView btnSwitchCameras = rootView.findViewById(id);
            if (btnSwitchCameras == null) {
                break missingId;
            }

            id = R.id.cameraPreviewFrame;
            FrameLayout cameraPreviewFrame = rootView.findViewById(id);
            if (cameraPreviewFrame == null) {
                break missingId;
            }

            id = R.id.cameraView;
            SurfaceView cameraView = rootView.findViewById(id);
            if (cameraView == null) {
                break missingId;
            }

            id = R.id.imagePreview;
            ImageView imagePreview = rootView.findViewById(id);
            if (imagePreview == null) {
                break missingId;
            }

            id = R.id.llRecordingCountdown;
            // Fetched as a plain View because it is handed to RecordingCountdownBinding.bind
            // instead of being stored directly.
            View llRecordingCountdown = rootView.findViewById(id);
            if (llRecordingCountdown == null) {
                break missingId;
            }
            RecordingCountdownBinding binding_llRecordingCountdown = RecordingCountdownBinding.bind(llRecordingCountdown);

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvCaptureLabel;
            TextView tvCaptureLabel = rootView.findViewById(id);
            if (tvCaptureLabel == null) {
                break missingId;
            }

            // The RelativeLayout cast of the root runs only after all ten lookups succeed, so a
            // root of the wrong type surfaces as a ClassCastException rather than the missing-view
            // error.
            return new FragmentFeedCameraBinding((RelativeLayout) rootView, btnAcceptPreview, btnCapture,
                    btnRejectPreview, btnSwitchCameras, cameraPreviewFrame, cameraView,
                    imagePreview, binding_llRecordingCountdown, progressBar, tvCaptureLabel);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
