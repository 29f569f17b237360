/*
 * Sends account requests over HTTP and reports each outcome through LiveData: token invitation
 * validation and revocation, sign-up, sign-in and an existence check. Every public call returns
 * its LiveData at once and starts a GlobalScope coroutine. That coroutine posts Loading, then
 * switches to the IO dispatcher, builds the request with the matching build method, runs it with
 * the inherited execute, and passes the body to a private Jackson parser through handleResponse.
 * The outcome is posted as NetworkResult.Success, or as NetworkResult.Error carrying the exception
 * and, when a response arrived, its HTTP code. URL, headers and POST construction all come from
 * the RemoteUrlLoader the caller passes in.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.dto.ServiceErrorInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory

import common.BaseNetworkDataSource
import common.RemoteUrlLoader
import common.UrlBuilder

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Both dispatchers are handed to the base class, and ioDispatcher is the context every request
 * here runs in; the defaults are Main and IO.
 */
class AccountNetworkDataSource(
        uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseNetworkDataSource(uiDispatcher, ioDispatcher), AccountDataSource {

    /**
     * Unlike the other calls, this one passes a failure handler to handleResponse, so a failed
     * validation can yield the server's ServiceErrorInfo rather than only an exception.
     */
    override fun validateTokenInvitation(remoteUrlLoader: RemoteUrlLoader, emailPinRequestData: EmailPinRequestData, pageIndex: Int): LiveData<out NetworkResult<DsInvitationTokenResponse>> = MutableLiveData<NetworkResult<DsInvitationTokenResponse>>().apply {
        GlobalScope.launch {
            // Posted from a background coroutine, and LiveData delivers only the latest pending
            // post, so an observer may never see Loading if the result is posted before the main
            // thread dispatches it.
            postValue(NetworkResult.Loading)
            postValue(
                    withContext(ioDispatcher) {
                        // Declared outside the try so the catch can still report the HTTP code; it
                        // stays null when execute itself throws, which gives an Error with no
                        // code.
                        var response: Response? = null
                        try {
                            response = execute(buildValidateTokenInvitation(remoteUrlLoader, emailPinRequestData, pageIndex))

                            // Three outcomes: a ServiceErrorInfo becomes an Error with the
                            // server's text and code, a parsed token response becomes Success, and
                            // anything else, such as a failed response with no body, becomes an
                            // Error built from the HTTP status message and code.
                            val responseResult = when (val validated = response.handleResponse(::parseDsInvitationTokenResponse, ::handleFailedTokenValidation)) {
                                is ServiceErrorInfo -> NetworkResult.Error(Exception(validated.errorText), validated.errorCode)
                                is DsInvitationTokenResponse -> NetworkResult.Success(validated)
                                else -> NetworkResult.Error(Exception(response.message), response?.code)
                            }

                            responseResult
                                    ?: NetworkResult.Error(Exception(response.message), response?.code)

                        } catch (exception: Throwable) {
                            // Catches network, handler and parsing failures alike; for example, a
                            // parser exception thrown after a response arrived ends here with that
                            // response's status code.
                            NetworkResult.Error(exception, response?.code)
                        }
                    })
        }
    }

    override fun revokeTokenInvitation(remoteUrlLoader: RemoteUrlLoader, token: String): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> = MutableLiveData<NetworkResult<DsPublicLoginExtraResponse>>().apply {
        GlobalScope.launch {
            postValue(NetworkResult.Loading)
            postValue(
                    withContext(ioDispatcher) {
                        var response: Response? = null
                        try {
                            response = execute(buildRevokeTokenInvitation(remoteUrlLoader, token))
                            // No failure handler is passed, so handleResponse decides on its own
                            // how a non-success status is treated.
                            NetworkResult.Success(response.handleResponse(::parseDsPublicLoginExtraResponse))
                        } catch (exception: Throwable) {
                            NetworkResult.Error(exception, response?.code)
                        }
                    })
        }
    }

    override fun signUp(remoteUrlLoader: RemoteUrlLoader,
            email: String,
            password: String,
            branding: String,
            scheme: String): LiveData<out NetworkResult<DsAccountLoginSignUpResponse>> = MutableLiveData<NetworkResult<DsAccountLoginSignUpResponse>>().apply {
        GlobalScope.launch {
            postValue(NetworkResult.Loading)
            postValue(
                    withContext(ioDispatcher) {
                        var response: Response? = null
                        try {
                            response = execute(buildSignUpRequest(remoteUrlLoader, email, password, branding, scheme))
                            NetworkResult.Success(response.handleResponse(::parseDsAccountLoginSignUpResponse))
                        } catch (exception: Throwable) {
                            NetworkResult.Error(exception, response?.code)
                        }
                    })
        }
    }

    /**
     * Uses the same parser and result type as validateTokenInvitation, but without its
     * ServiceErrorInfo branch.
     */
    override fun signIn(remoteUrlLoader: RemoteUrlLoader, email: String, password: String, branding: String, scheme: String): LiveData<out NetworkResult<DsInvitationTokenResponse>> = MutableLiveData<NetworkResult<DsInvitationTokenResponse>>().apply {
        GlobalScope.launch {
            postValue(NetworkResult.Loading)
            postValue(
                    withContext(ioDispatcher) {
                        var response: Response? = null
                        try {
                            response = execute(buildSignInRequest(remoteUrlLoader, email, password, branding, scheme))
                            NetworkResult.Success(response.handleResponse(::parseDsInvitationTokenResponse))
                        } catch (exception: Throwable) {
                            NetworkResult.Error(exception, response?.code)
                        }
                    })
        }
    }

    /**
     * The check is sent as a GET with query parameters rather than a POST body; see
     * buildCheckExistsRequest.
     */
    override fun checkExists(remoteUrlLoader: RemoteUrlLoader, email: String, appSchemeId: String, appBranding: String): LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>> = MutableLiveData<NetworkResult<DsPrireRoAccountExistsResponse>>().apply {
        GlobalScope.launch {
            postValue(NetworkResult.Loading)
            postValue(
                    withContext(ioDispatcher) {
                        var response: Response? = null
                        try {
                            response = execute(buildCheckExistsRequest(remoteUrlLoader, email, appSchemeId, appBranding))
                            NetworkResult.Success(response.handleResponse(::parseDsPrireRoAccountExistsResponse))
                        } catch (exception: Throwable) {
                            NetworkResult.Error(exception, response?.code)
                        }
                    })
        }
    }

    /**
     * Builds the POST payload as a nested map. For example, pin digits 1234, page 2 and form
     * values {name=Ann} give {code=1234, token=..., page=2, form={name=Ann}}.
     */
    fun buildValidateTokenInvitation(remoteUrlLoader: RemoteUrlLoader, emailPinRequestData: EmailPinRequestData, pageIndex: Int): Request {
        val map: MutableMap<String, Any> = mutableMapOf(
                Pair("code", emailPinRequestData.pinDigits),
                Pair("token", emailPinRequestData.temporaryPinToken),
                Pair("page", pageIndex))

        // The form values are copied key by key into a map that allows null values, because
        // looking up a key can return null.
        val formMap = mutableMapOf<String, Any?>()
        emailPinRequestData.formValues.keys.forEach { formMap[it] = emailPinRequestData.formValues[it] }

        map["form"] = formMap

        return remoteUrlLoader.buildPostRequest(map)
    }

    fun buildRevokeTokenInvitation(remoteUrlLoader: RemoteUrlLoader, token: String): Request {
        val map: MutableMap<String, Any> = mutableMapOf(Pair("token", token))
        return remoteUrlLoader.buildPostRequest(map)
    }

    /**
     * Sends the same four keys as buildSignInRequest, so the two requests differ only by the
     * RemoteUrlLoader passed in.
     */
    fun buildSignUpRequest(remoteUrlLoader: RemoteUrlLoader, email: String, password: String, branding: String, scheme: String): Request {
        val params: MutableMap<String, Any> = mutableMapOf(
                Pair("email", email),
                Pair("password", password),
                Pair("branding", branding),
                Pair("scheme", scheme)
        )
        return remoteUrlLoader.buildPostRequest(params)
    }

    fun buildSignInRequest(remoteUrlLoader: RemoteUrlLoader, email: String, password: String, branding: String, scheme: String): Request {
        val params: MutableMap<String, Any> = mutableMapOf(
                Pair("email", email),
                Pair("password", password),
                Pair("branding", branding),
                Pair("scheme", scheme)
        )
        return remoteUrlLoader.buildPostRequest(params)
    }

    fun buildCheckExistsRequest(remoteUrlLoader: RemoteUrlLoader, email: String, appSchemeId: String, appBranding: String): Request {
        // The argument order differs from the keys: appSchemeId goes under scheme and appBranding
        // under branding.
        val params: MutableMap<String, String> = mutableMapOf(
                Pair("email", email),
                Pair("branding", appBranding),
                Pair("scheme", appSchemeId)
        )
        // UrlBuilder appends the parameters to the loader's URL, and OkHttp's toHeaders turns the
        // loader's header map into request headers.
        return Request.Builder()
                .url(UrlBuilder.addParams(
                        remoteUrlLoader.url,
                        params)
                )
                .get()
                .headers(remoteUrlLoader.headers.toHeaders())
                .build()
    }

    // Reads the error details from the body of a failed validation response, if there is one.
    private fun handleFailedTokenValidation(response: Response) =
            response.body?.parseServiceErrorInfo()

    /**
     * Each parser fetches the mapper from ObjectMapperFactory and reads the whole body with
     * bytes(). That loads the body into memory and consumes it, so it can be parsed only once.
     * Jackson errors propagate to the catch in the calling method.
     */
    private fun parseDsPrireRoAccountExistsResponse(responseBody: ResponseBody): DsPrireRoAccountExistsResponse {
        val objectMapper = ObjectMapperFactory.getObjectMapper()
        return objectMapper.readValue(responseBody.bytes(), DsPrireRoAccountExistsResponse::class.java)
    }

    private fun parseDsInvitationTokenResponse(responseBody: ResponseBody): DsInvitationTokenResponse {
        val objectMapper = ObjectMapperFactory.getObjectMapper()
        return objectMapper.readValue(responseBody.bytes(), DsInvitationTokenResponse::class.java)
    }

    private fun parseDsAccountLoginSignUpResponse(responseBody: ResponseBody): DsAccountLoginSignUpResponse {
        val objectMapper = ObjectMapperFactory.getObjectMapper()
        return objectMapper.readValue(responseBody.bytes(), DsAccountLoginSignUpResponse::class.java)
    }

    private fun parseDsPublicLoginExtraResponse(responseBody: ResponseBody): DsPublicLoginExtraResponse {
        val objectMapper = ObjectMapperFactory.getObjectMapper()
        return objectMapper.readValue(responseBody.bytes(), DsPublicLoginExtraResponse::class.java)
    }

    /**
     * Defined as an extension so handleFailedTokenValidation can call it through a null-safe call
     * on response.body; like the parsers, it consumes the body.
     */
    private fun ResponseBody.parseServiceErrorInfo(): ServiceErrorInfo {
        val objectMapper = ObjectMapperFactory.getObjectMapper()
        return objectMapper.readValue(bytes(), ServiceErrorInfo::class.java)
    }
}
