package app

import org.json.JSONObject

/**
 * What an app-lock reset request proves: the reset code, and the e-mail of the account the reset
 * link is sent to.
 */
class ResetDigest(val code: String, val email: String) {

    override fun toString(): String = JSONObject().put("code", code).put("email", email).toString()
}
