/*
 * Pairs each strength-check result with the password it was requested for, so the observer caches
 * the score under that password.
 */
package o

import com.prirero.android.models.result.NetworkResult
import kotlin.Pair

class PasswordResultMapper(
        private val password: String
) : (NetworkResult<*>) -> Pair<String, NetworkResult<*>> {

    override fun invoke(result: NetworkResult<*>): Pair<String, NetworkResult<*>> {
        return Pair(password, result)
    }
}
