/*
 * Takes the token query parameter from the parsed URI; the field becomes null when that parameter
 * is absent.
 */
package com.prirero.android.intents;

import android.content.Intent;

public class ResetAppLockIntent extends PrireRoIntent {

    public String token = "";

    public ResetAppLockIntent(Intent intent) {
        super(intent);

        if (uri != null) {
            token = uri.getQueryParameter("token");
        }
    }

}
