/*
 * Lets callers run account checks, sign-in, sign-up and invitation token steps by giving only user
 * values, because the model supplies each call's endpoint and shared headers. The wrapped source
 * does the request work, and its LiveData of NetworkResult carries the outcome back to the caller.
 * The model keeps no state besides the source, so its methods can be called in any order.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.result.NetworkResult
import api.Endpoints
import common.RemoteUrlLoader

/**
 * Each call builds a new RemoteUrlLoader from its Endpoints.Paths entry and passes every argument to the
 * data source unchanged. The out variance lets a model over a specific source be used where one
 * over AccountDataSource is expected.
 */
class AccountDataModel<out T : AccountDataSource>(
    private val dataSource: T
) {
    fun checkExists(
        email: String,
        appSchemeId: String,
        appBranding: String
    ): LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>> =
        dataSource.checkExists(RemoteUrlLoader(Endpoints.Paths.checkExistsPath(), Endpoints.headers), email, appSchemeId, appBranding)

    /**
     * The parameter order is branding then scheme, the reverse of checkExists, and all four are
     * Strings, so a swapped call still compiles.
     */
    fun signIn(
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>> =
        dataSource.signIn(RemoteUrlLoader(Endpoints.Paths.signInPath(), Endpoints.headers), email, password, branding, scheme)

    /**
     * Takes the same arguments as signIn, but its result holds only an ok flag rather than a
     * token.
     */
    fun signUp(
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsAccountLoginSignUpResponse>> =
        dataSource.signUp(RemoteUrlLoader(Endpoints.Paths.signUpPath(), Endpoints.headers), email, password, branding, scheme)

    fun revokeTokenInvitation(token: String): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> =
        dataSource.revokeTokenInvitation(RemoteUrlLoader(Endpoints.Paths.revokeTokenPath(), Endpoints.headers), token)

    /**
     * pageIndex reaches the source unchecked, so any range rule for it belongs to the
     * implementation.
     */
    fun validateTokenInvitation(
        emailPinRequestData: EmailPinRequestData,
        pageIndex: Int
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>> =
        dataSource.validateTokenInvitation(RemoteUrlLoader(Endpoints.Paths.validateTokenPath(), Endpoints.headers), emailPinRequestData, pageIndex)
}
