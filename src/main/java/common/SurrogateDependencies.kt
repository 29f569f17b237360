package common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The repository and scope that a SurrogateBase uses by default.
 */
object SurrogateDependencies {
    val defaultScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun provideRepository(): SurrogateRepository = SurrogateRepository()
}
