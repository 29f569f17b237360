/*
 * Locks the host activity's orientation while the dialog is resumed, and instead reports physical
 * device rotation to subclasses through onRotation so they can rotate their own content. onCreate
 * caches the default display. onResume locks the orientation, then creates the sensor listener
 * once and enables it. onPause releases the lock and disables the listener. Each sensor reading is
 * combined with the current display rotation and turned into a compensating angle by
 * getRotationCompensation before it reaches onRotation.
 */
package com.prirero.android.fragments.dialogs;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.UiUtils;

public abstract class OrientationAwareDialogFragment extends DialogFragment {

    /**
     * Created on the first onResume and reused after that; enabled in onResume and disabled in
     * onPause.
     */
    public UiUtils.DeviceOrientationListener orientationListener;

    /**
     * Set in onCreate and read by the listener on every reading, so it is already set by the time
     * onResume enables the listener.
     */
    public Display display;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Freezes the activity at its current orientation so the screen does not re-layout while
        // the dialog is up; onPause undoes this.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        if (orientationListener == null) {
            orientationListener = new UiUtils.DeviceOrientationListener(getActivity()) {
                @Override
                public final void onRotationChanged(int orientation) {
                    // Add the display rotation to the sensor reading
                    int deviceOrientation;

                    // Adds the display's own rotation so the angle is relative to the device's
                    // natural orientation, e.g. a reading of 0 with ROTATION_90 gives 90.
                    switch (display.getRotation()) {
                        case Surface.ROTATION_90:
                            deviceOrientation = orientation + 90;
                            break;
                        case Surface.ROTATION_180:
                            deviceOrientation = orientation + 180;
                            break;
                        case Surface.ROTATION_270:
                            deviceOrientation = orientation + 270;
                            break;
                        case Surface.ROTATION_0:
                        default:
                            deviceOrientation = orientation;
                            break;
                    }

                    int rotation = getRotationCompensation(deviceOrientation);

                    onRotation(rotation);
                }
            };
        }

        // Enabled on every resume, balanced by disable in onPause.
        orientationListener.enable();
    }

    @Override
    public void onPause() {
        super.onPause();
        // getActivity() can be null once the fragment is detached, so the orientation reset is
        // skipped in that case.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        if (orientationListener != null) {
            orientationListener.disable();
        }

    }

    /**
     * Returns the opposite rotation to apply. For 90, 360-90 gives 270, which is reported as -90.
     * For 180 the result is 180, for 0 it is 360%360=0, and for 270 it is 90. Subclasses may
     * override it.
     */
    protected int getRotationCompensation(int deviceOrientation) {

        int rotation = 360 - deviceOrientation;
        rotation = rotation % 360;
        // Return the corresponding rotation
        return rotation == 270 ? -90 : rotation;
    }

    /**
     * Receives the compensating angle for each sensor change, called from the listener callback.
     */
    public abstract void onRotation(int rotation);
}
