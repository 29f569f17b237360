/*
 * Sends three password POST requests and reports each outcome as an observable NetworkResult: a
 * reset by email, a change with a token, and a strength check. Each public call builds its Request
 * with a build method and runs it through the inherited execute on ioDispatcher. It then hands the
 * matching private parse function to handleResponse to get a typed body. Outcomes are posted,
 * first Loading and then Success or Error, to a new MutableLiveData that the caller gets back at
 * once. The build methods keep no state, so they can also make a Request alone.
 */
package com.prirero.android.activation.data

import androidx.lifecycle.LiveData
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData
import common.BaseNetworkDataSource
import common.RemoteUrlLoader
import o.ServiceLocator
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Each call returns its own MutableLiveData and runs its request on ioDispatcher, publishing
 * results from appScope.
 */
class PasswordNetworkDataSource(
    uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseNetworkDataSource(uiDispatcher, ioDispatcher), PasswordDataSource {

    override fun resetPassword(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): LiveData<out NetworkResult<DsAccountLoginPasswordRecoveryResponse>> {
        val result = MutableLiveData<NetworkResult<DsAccountLoginPasswordRecoveryResponse>>()
        // The work runs in ServiceLocator.applicationScope rather than in the caller's scope, and
        // postValue lets it publish from whatever thread the coroutine is on.
        ServiceLocator.applicationScope.launch {
            result.postValue(NetworkResult.Loading)
            result.postValue(withContext(ioDispatcher) {
                // response is declared outside the try so the catch can still report the HTTP code
                // when execute returned but handleResponse or parsing threw. If execute itself
                // throws, it stays null and Error carries a null code.
                var response: Response? = null
                return@withContext try {
                    response = execute(buildResetPassword(remoteUrlLoader, email, appSchemeId, appBranding))
                    NetworkResult.Success(response.handleResponse(::parseDsAccountLoginPasswordRecoveryResponse))
                } catch (e: Throwable) {
                    // Any Throwable from building, executing or parsing lands here, so the caller
                    // receives Error rather than an exception escaping the coroutine.
                    NetworkResult.Error(e, response?.code)
                }
            })
        }
        // Returned before the request has run, so a caller must observe it to see Loading and then
        // the outcome.
        return result
    }

    override fun changePassword(
        remoteUrlLoader: RemoteUrlLoader,
        token: String,
        newPassword: String
    ): LiveData<out NetworkResult<DsAccountLoginRecoveryResponse>> {
        val result = MutableLiveData<NetworkResult<DsAccountLoginRecoveryResponse>>()
        ServiceLocator.applicationScope.launch {
            result.postValue(NetworkResult.Loading)
            result.postValue(withContext(ioDispatcher) {
                var response: Response? = null
                return@withContext try {
                    response = execute(buildChangePassword(remoteUrlLoader, token, newPassword))
                    // Same flow as resetPassword, but the body is parsed as
                    // DsAccountLoginRecoveryResponse.
                    NetworkResult.Success(response.handleResponse(::parseDsAccountLoginRecoveryResponse))
                } catch (e: Throwable) {
                    NetworkResult.Error(e, response?.code)
                }
            })
        }
        return result
    }

    override fun checkPasswordStrength(
        remoteUrlLoader: RemoteUrlLoader,
        password: String
    ): LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>> {
        val result = MutableLiveData<NetworkResult<DsAccountLoginPasswordCheckResponse>>()
        ServiceLocator.applicationScope.launch {
            result.postValue(NetworkResult.Loading)
            result.postValue(withContext(ioDispatcher) {
                var response: Response? = null
                return@withContext try {
                    response = execute(buildCheckPasswordStrength(remoteUrlLoader, password))
                    // Same flow again, with the body parsed as
                    // DsAccountLoginPasswordCheckResponse.
                    NetworkResult.Success(response.handleResponse(::parseDsAccountLoginPasswordCheckResponse))
                } catch (e: Throwable) {
                    NetworkResult.Error(e, response?.code)
                }
            })
        }
        return result
    }

    /**
     * linkedMapOf keeps insertion order, so buildPostRequest gets the fields as email, branding,
     * scheme. The key "branding" takes appBranding and "scheme" takes appSchemeId, the reverse of
     * the parameter order.
     */
    @Throws(IOException::class)
    fun buildResetPassword(remoteUrlLoader: RemoteUrlLoader, email: String, appSchemeId: String, appBranding: String): Request =
        remoteUrlLoader.buildPostRequest(linkedMapOf(
            "email" to email,
            "branding" to appBranding,
            "scheme" to appSchemeId))


    /**
     * Two fields, in the order token then newPassword.
     */
    @Throws(IOException::class)
    fun buildChangePassword(remoteUrlLoader: RemoteUrlLoader, token: String, newPassword: String): Request =
        remoteUrlLoader.buildPostRequest(linkedMapOf(
            "token" to token,
            "newPassword" to newPassword))


    /**
     * Sends the password as its only field.
     */
    @Throws(IOException::class)
    fun buildCheckPasswordStrength(remoteUrlLoader: RemoteUrlLoader, password: String): Request =
        remoteUrlLoader.buildPostRequest(linkedMapOf("password" to password))


    /**
     * bytes() reads the whole body into memory before the shared object mapper maps it onto the
     * class. Any read or mapping failure is thrown up to the catch in the calling method.
     */
    @Throws(IOException::class)
    private fun parseDsAccountLoginRecoveryResponse(responseBody: ResponseBody): DsAccountLoginRecoveryResponse =
        ObjectMapperFactory.getObjectMapper().readValue(responseBody.bytes(), DsAccountLoginRecoveryResponse::class.java)

    @Throws(IOException::class)
    private fun parseDsAccountLoginPasswordCheckResponse(responseBody: ResponseBody): DsAccountLoginPasswordCheckResponse =
        ObjectMapperFactory.getObjectMapper().readValue(responseBody.bytes(), DsAccountLoginPasswordCheckResponse::class.java)

    @Throws(IOException::class)
    private fun parseDsAccountLoginPasswordRecoveryResponse(responseBody: ResponseBody): DsAccountLoginPasswordRecoveryResponse =
        ObjectMapperFactory.getObjectMapper().readValue(responseBody.bytes(), DsAccountLoginPasswordRecoveryResponse::class.java)

}
