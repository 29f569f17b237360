package com.prirero.android.activation.data

import androidx.lifecycle.LiveData

import com.prirero.android.models.result.NetworkResult

import requests.RequestTag

/**
 * Each call returns LiveData carrying a NetworkResult, and the RequestTag identifies the request.
 */
interface PasswordDataSource {

    fun checkPasswordStrength(requestTag: RequestTag, password: String): LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>>

    fun changePassword(requestTag: RequestTag, token: String, newPassword: String): LiveData<out NetworkResult<DsAccountLoginRecoveryResponse>>

    fun resetPassword(requestTag: RequestTag, email: String, appSchemeId: String, appBranding: String): LiveData<out NetworkResult<DsAccountLoginPasswordRecoveryResponse>>
}
