/*
 * Takes resetPasswordToken from the URI parsed by the parent constructor; the field turns null if
 * the query lacks that parameter.
 */
package com.prirero.android.intents;

import android.content.Intent;

public class AccountLoginPasswordRecoveryIntent extends PrireRoIntent {

    public String resetPasswordToken = "";

    public AccountLoginPasswordRecoveryIntent(Intent intent) {
        super(intent);

        if (uri != null) {
            resetPasswordToken = uri.getQueryParameter("resetPasswordToken");
        }
    }

}
