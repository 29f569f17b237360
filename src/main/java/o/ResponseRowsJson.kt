package o

/**
 * Extract row data from a response as JSON string.
 */
suspend fun responseRowsJson(data: Map<String, Any?>?): String? {
    // Returns null when data is null or has no "response" entry; otherwise the response is always
    // serialized.
    if (data != null) {
        var response: Any? = data["response"]
        if (response != null) {
            // Either a map holding "rows" or the row list itself
            if (response is Map<*, *>) {
                val rows: Any? = response["rows"]
                // A map without a list under "rows" is serialized whole, unconverted.
                if (rows is List<*>) {
                    response = EventRepository.flattenRows(rows)
                }
            } else if (response is List<*>) {
                response = EventRepository.flattenRows(response)
            }
            return EventRepository.objectMapper().writeValueAsString(response)
        }
    }
    return null
}
