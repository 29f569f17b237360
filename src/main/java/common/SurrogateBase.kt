/*
 * Base for surrogate tasks that run through execute, each holding a repository, a coroutine scope
 * and an exception handler that only logs. Subclasses get the shared defaults through the public
 * no-argument constructor. The companion turns notification JSON into a NotificationContent.
 */
package common

import com.prirero.android.services.gcm.content.NotificationContent
import com.prirero.android.services.gcm.content.UndefinedNotificationContent
import com.prirero.android.utils.ObjectMapperFactory
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

abstract class SurrogateBase {

    val scope: CoroutineScope
    val repository: SurrogateRepository

    /**
     * Each instance creates its own handler, so failures in coroutines started with it are logged
     * rather than rethrown.
     */
    val exceptionHandler: CoroutineExceptionHandler =
        SurrogatesExceptionHandler(CoroutineExceptionHandler.Key)

    /**
     * Both dependencies come from SurrogateDependencies; the constructor that accepts them
     * directly is private.
     */
    constructor() : this(SurrogateDependencies.provideRepository(), SurrogateDependencies.defaultScope)

    private constructor(repository: SurrogateRepository, scope: CoroutineScope) {
        this.repository = repository
        this.scope = scope
    }

    abstract fun execute()

    companion object {
        fun parseNotificationContent(contentString: String): NotificationContent<*> {
            return try {
                ObjectMapperFactory.getObjectMapper()
                    .readValue(contentString, NotificationContent::class.java)
            } catch (exception: IOException) {
                Logger.logException(exception, "Unable to read json data.")
                UndefinedNotificationContent()
            }
        }
    }
}
