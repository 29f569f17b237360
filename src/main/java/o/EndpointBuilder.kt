package o

/**
 * Stands for the app's hidden URL builder of the per-event node API (elsewhere resolved by
 * reflection, which resolves nothing here). Only what the code shows in clear text is built: the
 * event API base "<nodeUrl>/api/v1/eid/<eid>" (as the live-stream calls spell it), with the path
 * the caller gives appended.
 */
object EndpointBuilder {

    @JvmStatic
    fun write(nodeUrl: String, eid: String, path: String): String =
        "${nodeUrl.trimEnd('/')}/api/v1/eid/$eid/${path.trimStart('/')}"
}
