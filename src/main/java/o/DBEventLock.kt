/*
 * Mutable data record whose equals, hashCode and copy cover all five properties.
 */
package o

data class DBEventLock(

    var id: Int,

    var appEIDPID: String,
    var areBiometricsEnabled: Boolean,

    var attempts: Int,
    var code: String?
)
