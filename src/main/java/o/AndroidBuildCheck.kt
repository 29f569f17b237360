package o

/**
 * Whether the android.os.Build class can be loaded.
 */
object AndroidBuildCheck {
  /**
   * This is evaluated once. Any throwable, not only a missing class, yields false.
   */
  private val androidBuildAvailable = runCatching { Class.forName("android.os.Build") }.isSuccess
  val isAndroidBuildAvailable: Boolean get() = androidBuildAvailable
}
