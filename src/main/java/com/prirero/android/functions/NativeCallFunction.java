/*
 * Missing parameters or a missing number only log a warning, and so does a device where no app
 * handles the dial intent.
 */
package com.prirero.android.functions;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.prirero.android.helpers.CouchTyper;

import java.util.Map;

import common.Logger;

/**
 * "nativecall": opens the phone's dialer with the number in the "phone" parameter.
 */
public class NativeCallFunction extends PrireRoFunction {
    private static final String phoneKey = "phone";

    @Override
    public void execute(Fragment fragment) {
        Map<String, Object> parameters = getParameters();
        // With no parameters map the number is empty, which the next check turns into a warning.
        String phone = parameters == null ? "" : CouchTyper.toStringValue(parameters.get(phoneKey));
        if (phone.isEmpty()) {
            Logger.warn(TAG, "nativecall without a phone number");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        // Without this check, startActivity would throw ActivityNotFoundException on a device that
        // has no dialer.
        if (intent.resolveActivity(fragment.requireActivity().getPackageManager()) != null) {
            fragment.startActivity(intent);
        } else {
            Logger.warn(TAG, "No dialer app found");
        }
    }
}
