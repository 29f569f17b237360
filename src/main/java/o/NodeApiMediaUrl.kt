package o

/**
 * The URL of a media object of the event on its node: "<node>/api/v1/eid/<eid>/<media>/<id>".
 */
fun getNodeApiMediaIdUrl(nodeUrl: String, eid: String, media: String, id: String): String =
    "${nodeUrl.trimEnd('/')}/api/v1/eid/$eid/$media/$id"
