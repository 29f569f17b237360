package o

import android.os.Build
import com.prirero.android.helpers.CouchTyper

/**
 * What the sync loaded for the active event and the screens read later: its nav docs by id and its
 * configuration.
 */
class AppState private constructor() {

    /**
     * The nav docs of the active event, by id.
     */
    @Volatile
    var documents: Map<String, Map<String, Any>> = emptyMap()
        private set

    /**
     * The active event's configuration from its bootstrap.
     */
    @Volatile
    var config: Map<String, Any> = emptyMap()

    /**
     * How much of the participant analytics may name (0: all), as the event's configuration says.
     */
    val anonymizationLevel: Int
        get() = CouchTyper.toPrimitiveInt(config["anonymization_level"], 0)

    /**
     * Sent with the event's requests: the app's version and the device.
     */
    val userAgent: String
        get() = "PrireRo/" + MainApplication.VERSION + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")"

    fun storeNavigation(navs: Map<String, Map<String, Any>>) {
        documents = HashMap(navs)
    }

    companion object {
        private val instance = AppState()

        @JvmStatic
        fun getInstance(): AppState = instance
    }
}
