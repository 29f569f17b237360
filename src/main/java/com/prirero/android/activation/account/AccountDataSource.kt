/*
 * Sets out the contract that AccountDataModel calls: each operation gets a ready RemoteUrlLoader
 * and the caller's values, and returns LiveData carrying a NetworkResult.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.result.NetworkResult
import common.RemoteUrlLoader

/**
 * Implementations choose how the endpoint is fetched, and the out projection lets them return
 * LiveData of any NetworkResult subtype for the stated response type.
 */
interface AccountDataSource {
    fun checkExists(
        endpoint: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>>

    fun signIn(
        endpoint: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>>

    fun signUp(
        endpoint: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsAccountLoginSignUpResponse>>

    fun revokeTokenInvitation(endpoint: RemoteUrlLoader, token: String): LiveData<out NetworkResult<DsPublicLoginExtraResponse>>

    fun validateTokenInvitation(
        endpoint: RemoteUrlLoader,
        emailPinRequestData: EmailPinRequestData,
        pageIndex: Int
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>>
}
