package core

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import o.PermissionResult

/**
 * Turns each trigger into the results of asking for the permissions.
 */
class PermissionTransformer(
    private val permissions: RuntimePermissions,
    private val requested: Array<String>
) : ObservableTransformer<Any, PermissionResult> {

    override fun apply(upstream: Observable<Any>): ObservableSource<PermissionResult> =
        upstream.flatMap { permissions.request(requested) }
}
