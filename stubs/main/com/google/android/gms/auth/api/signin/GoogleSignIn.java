// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn, play-services-auth), which the
// registry does not serve. There is no Google account on this machine: asking for Google Fit permissions signs in
// one local account and grants it the asked data types, as the consent screen would when the user accepts. The
// account itself is the served GoogleSignInAccount (play-services-base).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;

import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    private static GoogleSignInAccount lastSignedInAccount;
    private static final Set<DataType> grantedTypes = new HashSet<>();

    private GoogleSignIn() {
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static synchronized boolean hasPermissions(GoogleSignInAccount account, FitnessOptions options) {
        return account != null && grantedTypes.containsAll(options.getDataTypes());
    }

    public static synchronized void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                                       FitnessOptions options) {
        if (lastSignedInAccount == null) {
            lastSignedInAccount = GoogleSignInAccount.createDefault();
        }
        grantedTypes.addAll(options.getDataTypes());
    }
}
