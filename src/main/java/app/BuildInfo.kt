package app

/**
 * Where this build comes from, as the diagnostics screen shows it; empty when the build does not
 * record it.
 */
object BuildInfo {
    val branch: String = ""
    val commit: String = ""
    val buildDate: String = ""
}
