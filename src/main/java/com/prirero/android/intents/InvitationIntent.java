/*
 * Reads the invitationToken and email query parameters from the URI parsed by the parent
 * constructor.
 */
package com.prirero.android.intents;

import android.content.Intent;

public class InvitationIntent extends PrireRoIntent {

    public String invitationToken = "";
    public String email= "";

    public InvitationIntent(Intent intent) {
        super(intent);

        // The null checks keep each empty-string default when the URI or that parameter is
        // missing.
        if (uri != null && uri.getQueryParameter("invitationToken") != null) {
            invitationToken = uri.getQueryParameter("invitationToken");
        }

        if (uri != null && uri.getQueryParameter("email") != null) {
            email = uri.getQueryParameter("email");
        }
    }

}
