/*
 * Declares the three password operations that PasswordDataModel calls, each with a loader built
 * from its own Endpoints.Paths entry.
 */
package com.prirero.android.activation.data

import androidx.lifecycle.LiveData

import com.prirero.android.models.result.NetworkResult

import common.RemoteUrlLoader

/**
 * Each call returns LiveData carrying a NetworkResult, and the RemoteUrlLoader addresses the request.
 */
interface PasswordDataSource {

    /**
     * The out projection lets an implementation return LiveData of a NetworkResult subtype.
     */
    fun checkPasswordStrength(requestTag: RemoteUrlLoader, password: String): LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>>

    /**
     * A failed change can carry its reason in the response's nullable error.
     */
    fun changePassword(requestTag: RemoteUrlLoader, token: String, newPassword: String): LiveData<out NetworkResult<DsAccountLoginRecoveryResponse>>

    fun resetPassword(requestTag: RemoteUrlLoader, email: String, appSchemeId: String, appBranding: String): LiveData<out NetworkResult<DsAccountLoginPasswordRecoveryResponse>>
}
