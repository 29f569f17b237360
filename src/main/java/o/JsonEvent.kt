package o

import org.json.JSONObject

/**
 * An analytics event with a null name that carries a mutable JSON payload.
 */
class JsonEvent protected constructor() : AnalyticsEvent(null) {
	@JvmField
	var jsonObject: JSONObject? = null
}
