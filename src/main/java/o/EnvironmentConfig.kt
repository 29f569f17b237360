package o

/**
 * The backend environment a build talks to; the analytics token depends on it.
 */
enum class EnvironmentConfig(private val environmentName: String) {
    DEV("dev"),
    TESTLIO("testlio"),
    PRODUCTION("production");

    fun environmentName(): String = environmentName

    companion object {
        @JvmField
        val CURRENT = PRODUCTION
    }
}
