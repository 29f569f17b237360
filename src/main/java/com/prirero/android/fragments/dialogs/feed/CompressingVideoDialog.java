/*
 * Shows an untitled dialog built from the video-compressor layout, using the light Material dialog
 * theme set in onCreate. The user cannot cancel it, so whoever shows it must also dismiss it.
 */
package com.prirero.android.fragments.dialogs.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.tevapharm.tevameetings.R;

public class CompressingVideoDialog extends DialogFragment {

    public static CompressingVideoDialog newInstance() {
        return new CompressingVideoDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Back presses and touches outside the dialog will not close it.
        setCancelable(false);
        // requestWindowFeature must run before the dialog gets its content view, so it is called
        // here, ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_video_compressor_dialog, container, false);
    }
}
