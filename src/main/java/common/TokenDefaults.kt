/*
 * Holds Tokens.DEFAULT, cast once to TypedToken, and returns it.
 */
package common

object TokenDefaults {
    private val token: TypedToken = Tokens.DEFAULT as TypedToken

    @JvmStatic
    fun defaultToken(): TypedToken = token
}
