package com.prirero.android.activation.data

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import common.ActivationApi
import common.DsPublicLoginExtraResponseParser
import common.TplInvitationResponseParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import o.ActivationRepository
import o.LoginConfig
import o.PublicAppCodeResponse
import o.ServiceLocator

/**
 * Class responsible for
 *  - [loading basic activation info][loadActivationInfoOnline]
 *  - [activating with public app][activateViaPublicApp]
 *  - [activating with public login][activateViaPublicLogin]
 *  - [activating with third party login][activateViaThirdPartyLogin]
 */
class ActivationDataModel(
    private val dataSource: ActivationApi,
    private val pref: SharedPreferences = ServiceLocator.preferences(SHARED_PREF_NAME),
    private val repository: ActivationRepository = ActivationRepository()
) {

    /**
     * Holds activation info for [data manager][ActivationDataModel] instance
     */
    lateinit var activationInfo: ActivationInfo

    /**
     * A lazily computed boolean representing if app can be activated via public app code.
     * Person can proceed with public app activation after [activationInfo] was initialized and:
     *  - universalAppMode is not active
     *  - publicApp is active
     *  - publicAppUrl is not null
     *
     *  @see [ActivationInfo]
     *  @see [activateViaPublicApp]
     */
    val canActivateWithPublicApp: Lazy<Boolean> = lazy {
        // The value is computed once, on first access, and then cached. Reading it before
        // activationInfo is assigned fixes it at false, and a later load does not change that.
        this::activationInfo.isInitialized
                && !activationInfo.universalAppMode
                && activationInfo.publicApp
                && activationInfo.publicAppUrl != null
    }

    /**
     * Attempting to activate with public app code.
     * If stored public app code is present, it will be used and no request to server will be made.
     * Otherwise, attempt will be made via [request to server][ActivationRepository.fetchPublicAppCode].
     * If request is unsuccessful and [NetworkResult.Error], [result][NetworkResult.Error]
     * will be emitted. Otherwise, the code of the [server response][PublicAppCodeResponse]
     * will be stored in shared preferences and emitted.
     *
     * @return Observable [NetworkResult] representation for public app code activation.
     *
     * @see [ActivationRepository.fetchPublicAppCode]
     */
    fun activateViaPublicApp(): LiveData<out NetworkResult<String?>> =
        liveData {

            // A stored code is checked first. An empty string counts as absent, so it leads to a
            // server request.
            val storedCode = checkPublicAppCode()

            if (!storedCode.isNullOrEmpty()) {
                emit(NetworkResult.Success(storedCode))
                // Returning here skips the request, so a stored code is never refreshed from the
                // server.
                return@liveData
            }

            // activationInfo is lateinit, so one of the load functions must have assigned it first
            // or this read throws. A null publicAppUrl is passed on unchanged.
            val response = repository.fetchPublicAppCode(activationInfo.publicAppUrl)

            if (response is NetworkResult.Success) {
                val publicAppResponse = response.data
                // commit = true writes before the success is emitted, so a call made right after
                // finds the stored code.
                pref.edit(commit = true) {
                    putString(PUBLIC_APP_CODE_KEY, publicAppResponse.code)
                }
                emit(NetworkResult.Success(publicAppResponse.code))
            }

            // Any NetworkResult other than Success or Error emits nothing.
            if (response is NetworkResult.Error) {
                // The error is rebuilt so that its type matches the String? result.
                emit(NetworkResult.Error(response.exception, response.httpCode))
            }
        }

    /**
     * Attempting to activate with user credentials (public login).
     * @param endpoint Activation endpoint.
     * @param branding Branding identifier.
     * @param params Activation fields.
     *
     * @return A [NetworkResult] for public login activation request.
     */
    fun activateViaPublicLogin(endpoint: String, branding: String, params: Map<String, String?>): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> =
        liveData {
            with(dataSource) { sendRequest(branding, endpoint, params, DsPublicLoginExtraResponseParser) }
        }

    /**
     * Attempting to activate with user credentials (third party login).
     * @param endpoint Activation endpoint.
     * @param branding Branding identifier.
     * @param params Activation fields.
     *
     * @return A [NetworkResult] for third party login activation request.
     */
    fun activateViaThirdPartyLogin(endpoint: String, branding: String, params: Map<String, String?>): LiveData<out NetworkResult<TplInvitationResponse>> =
        liveData {
            with(dataSource) { sendRequest(branding, endpoint, params, TplInvitationResponseParser) }
        }

    /**
     * Loads [ActivationInfo] with cached translations and
     * [emits][NetworkResult.Success] it.
     * The result is stored in model property [activationInfo].
     *
     * @see [loadActivationInfoOffline]
     */
    fun loadActivationInfoOnline(): LiveData<out NetworkResult<ActivationInfo>> {
        return liveData {
            withContext(Dispatchers.IO) {
                // This assignment is what canActivateWithPublicApp and activateViaPublicApp need
                // before they can read activationInfo.
                activationInfo = LoginConfig.loadActivationInfo()
                emit(NetworkResult.Success(activationInfo))
            }
        }
    }

    /**
     * Loads the fallback [ActivationInfo] with cached translations and
     * [emits][NetworkResult.Success] it.
     * The result is stored in model property [activationInfo].
     *
     * @see [loadActivationInfoOnline]
     */
    fun loadActivationInfoOffline(): LiveData<out NetworkResult<ActivationInfo>> {
        return liveData {
            withContext(Dispatchers.IO) {
                activationInfo = LoginConfig.loadFallbackActivationInfo()
                emit(NetworkResult.Success(activationInfo))
            }
        }
    }

    /**
     * This is null when no code was ever stored.
     */
    private fun checkPublicAppCode(): String? =
        pref.getString(PUBLIC_APP_CODE_KEY, null)

    companion object {
        // Renaming this key or the file name below drops stored codes, so the next activation
        // fetches again.
        const val PUBLIC_APP_CODE_KEY = "ActivationDataModel::publicAppCode"

        const val SHARED_PREF_NAME = "ActivationDataModel.class"
    }
}
