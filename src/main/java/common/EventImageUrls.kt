package common

/**
 * Where an event's image is: under the event on its node's API.
 */
object EventImageUrls {
    /**
     * The base is the node's API root ending in "/", e.g. "<node url>/api/v1/".
     */
    @JvmStatic
    fun forEvent(nodeApiUrl: String, eid: String?): String = nodeApiUrl + "eid/" + eid + "/image"
}
