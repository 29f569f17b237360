package core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Base object for http calls.
 */
internal open class BaseHttpApi(
        protected val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
        val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Each URL is built when it is read, from what ApiEndpoints.baseUrl() returns then, so a DS
     * override applies to the next call.
     */
    companion object {
        private val API_CHECK_EXISTS get() = ApiEndpoints.baseUrl() + "account/exists"
        private val API_SIGNIN get() = ApiEndpoints.baseUrl() + "account/signin"
        private val API_SIGNUP get() = ApiEndpoints.baseUrl() + "account/signup"
        private val API_TOKEN_REVOKE get() = ApiEndpoints.baseUrl() + "tokens/invitations/revoke"
        private val API_TOKEN_VALIDATE get() = ApiEndpoints.baseUrl() + "tokens/invitations/validate"
        private val API_PASSWORD_RESET get() = ApiEndpoints.baseUrl() + "account/password/reset"
        private val API_PASSWORD_CHANGE get() = ApiEndpoints.baseUrl() + "account/password/change"
        private val API_PASSWORD_CHECK get() = ApiEndpoints.baseUrl() + "account/password/check"

        val checkExistsUrl get() = API_CHECK_EXISTS

        val signInUrl get() = API_SIGNIN

        val signUpUrl get() = API_SIGNUP

        val tokenRevokeUrl get() = API_TOKEN_REVOKE

        val tokenValidateUrl get() = API_TOKEN_VALIDATE

        val passwordResetUrl get() = API_PASSWORD_RESET

        val passwordChangeUrl get() = API_PASSWORD_CHANGE

        val passwordCheckUrl get() = API_PASSWORD_CHECK

    }

    /**
     * Handle the response.
     * @param T[in] the type of object which will be returned
     * @param response the call response
     * @param parse the parser
     * @param handleError OPTIONAL you could provide how do you want to handle responses which are not success.
     */
    fun <T : Any> handleResponse(response: Response, parse: (ResponseBody) -> T, handleError: (Response) -> T = ::handleResponseFail): T {
        // The finally closes the body on every path, including when parse or handleError throws,
        // so parse must finish reading the body before it returns.
        try {
            // Only an exact 200 counts as success. Any other code, including other 2xx codes, goes
            // to handleError.
            if (response.code == 200) {
                // A 200 with no body throws here, and the body is still closed by the finally.
                val body = response.body ?: throw Throwable("Response is empty!")
                return parse(body)
            }
            return handleError(response)
        } finally {
            closeResponse(response)
        }
    }

    private fun closeResponse(response: Response) {
        // Does nothing when the response has no body.
        response.body?.close()
    }

    /**
     * Default responses fail handler.
     * It throws Throwable with message which http returned
     */
    private fun <T : Any> handleResponseFail(response: Response): T {
        // The default handler always throws with the HTTP status message, so it never returns a T.
        throw Throwable(response.message)
    }
}
