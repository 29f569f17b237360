package api

import core.ApiEndpoints

/**
 * The account and invitation-token addresses of the global backend, built on its base URL at each
 * call, and the headers its account requests carry.
 */
object Endpoints {

    @JvmStatic
    val headers: Map<String, String> = mapOf("Accept" to "application/json")

    object Paths {
        @JvmStatic
        fun checkExistsPath(): String = ApiEndpoints.baseUrl() + "account/exists"

        @JvmStatic
        fun signInPath(): String = ApiEndpoints.baseUrl() + "account/signin"

        @JvmStatic
        fun signUpPath(): String = ApiEndpoints.baseUrl() + "account/signup"

        @JvmStatic
        fun revokeTokenPath(): String = ApiEndpoints.baseUrl() + "tokens/invitations/revoke"

        @JvmStatic
        fun validateTokenPath(): String = ApiEndpoints.baseUrl() + "tokens/invitations/validate"

        @JvmStatic
        fun passwordChangePath(): String = ApiEndpoints.baseUrl() + "account/password/change"

        @JvmStatic
        fun passwordCheckPath(): String = ApiEndpoints.baseUrl() + "account/password/check"

        @JvmStatic
        fun passwordResetPath(): String = ApiEndpoints.baseUrl() + "account/password/reset"
    }
}
