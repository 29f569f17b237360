/*
 * Holds a cached response body together with the endpoint, parameter hash and appEIDPID it belongs
 * to.
 */
package o

data class DBCachedResponse(
    var endPoint: String,
    var appEIDPID: String,
    val paramsHash: Int,
    val responseJson: String?
) {
    constructor () : this("", "", 0, null)

    fun responseText(): String? {
        return responseJson
    }
}
