/*
 * Posts a stop-watching call for one live stream on the active event's node, and exceptions reach
 * the caller.
 */
package o

suspend fun EventRepository.StopWatchingRequest(liveStreamId: String) {
    val url = "${activeEvent.nodeUrl}${String.format("/api/v1/eid/%s/live-stream/%s/stop-watching", activeEvent.eid, liveStreamId)}"
    service.postUnit(url)
}
