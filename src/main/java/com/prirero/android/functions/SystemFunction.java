package com.prirero.android.functions;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import common.Logger;

/**
 *
 * SystemFunction fits for uris whose scheme is not prirero.
 * It delegates execution to the system with a VIEW intent.
 * If no app to handle the uri exists, a warning is logged.
 */
public class SystemFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment sourceFragment) {
        // Requires the fragment to be attached, since getActivity() is dereferenced below.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, getUri().rootUri);

        // Checking for a handler first avoids ActivityNotFoundException when no app can view the
        // uri.
        if(myIntent.resolveActivity(sourceFragment.getActivity().getPackageManager()) != null) {
            // The result returns to the host activity under this request code.
            sourceFragment.getActivity().startActivityForResult(myIntent, 27083);
        } else {
            Logger.warn(TAG, "No external system app registered for URL: " + getUri().rootUri);
        }
    }
}
