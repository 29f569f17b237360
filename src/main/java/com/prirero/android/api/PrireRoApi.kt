package com.prirero.android.api

/**
 * Names shared with the event's API.
 */
object PrireRoApi {

    /**
     * The `fp_type` of a document; [key] is also the field under which a document of that type
     * nests its entries.
     */
    enum class FpType(val key: String) {
        LocalNotification("local_notification")
    }
}
