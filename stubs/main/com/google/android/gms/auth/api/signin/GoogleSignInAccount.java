// Stand-in for the Google Sign-In account (com.google.android.gms.auth.api.signin.GoogleSignInAccount,
// play-services-auth), which the registry does not serve. It holds the Google Fit data types the user granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.fitness.data.DataType;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    final Set<DataType> grantedTypes = new HashSet<>();

    GoogleSignInAccount() {
    }
}
