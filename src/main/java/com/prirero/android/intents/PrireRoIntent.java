/*
 * Parses an incoming intent's data URI and, for an app link, maps its authority to a link type;
 * subclasses read their query values from the protected uri field set here.
 */
package com.prirero.android.intents;

import android.content.Intent;
import android.net.Uri;

import common.Logger;
import o.MainApplication;

public class PrireRoIntent extends Intent {
    private static final String TAG = PrireRoIntent.class.getSimpleName();

    public enum PrireRoIntentType {
        ACTIVATION, INVITATION, RESET_APP_LOCK, RESET_EVENT_LOCK, PASSWORD_RECOVERY, UNKNOW;
    }

    /**
     * Assigned from the intent data whatever its scheme; null only when the intent or its data is
     * missing.
     */
    protected Uri uri;

    // True when the data URI uses the app's own scheme or the "prirero" scheme.
    public boolean appLink;

    /**
     * Null unless the scheme is accepted; UNKNOW for any authority not listed.
     */
    public PrireRoIntentType type;

    /**
     * The Intent superclass is built empty; only the fields here carry data from the given intent.
     */
    public PrireRoIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            try {
                uri = Uri.parse(intent.getData().toString());

                // Two schemes are accepted: the application's configured scheme and the fixed
                // "prirero" scheme. Any other scheme leaves appLink false and type null.
                if (MainApplication.instance.getUrlScheme().equals(uri.getScheme()) || "prirero".equals(uri.getScheme())) {
                    appLink = true;

                    switch (uri.getAuthority()) {
                        case "act":
                            type = PrireRoIntentType.ACTIVATION;
                            break;
                        case "resetLock":
                            type = PrireRoIntentType.RESET_EVENT_LOCK;
                            break;
                        case "resetAppLock":
                            type = PrireRoIntentType.RESET_APP_LOCK;
                            break;
                        case "invite":
                            type = PrireRoIntentType.INVITATION;
                            break;
                        case "password-reset":
                            type = PrireRoIntentType.PASSWORD_RECOVERY;
                            break;
                        default:
                            type = PrireRoIntentType.UNKNOW;
                            break;
                    }
                }
            } catch (Exception e) {
                // The exception is only logged, so fields set before it keep their values.
                Logger.warn(TAG, "Unable to parse activation code from intent data", e);
            }
        }
    }

}
