/*
 * Builds a URL from two parts through a static method found by reflection. It then fetches that
 * URL with the given headers on the repository's dispatcher and returns the result untyped.
 */
package o

import android.text.TextUtils
import android.view.ViewConfiguration
import com.prirero.android.fragments.sync.SyncActivationUseCase
import kotlinx.coroutines.withContext

suspend fun requestShortUrl(part1: String, part2: String, loader: SyncActivationUseCase, headers: Map<*, *>): Any? {
	// The URL is built by a class that is resolved at runtime.
	val url = try {
		(ClassProvider.loadClass(
			ViewConfiguration.getMinimumFlingVelocity() shr 16,
			32 - (ViewConfiguration.getPressedStateDuration() shr 16),
			TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>).getMethod("read", String::class.java, String::class.java).invoke(
			null, part1, part2) as String
	} catch (e: Throwable) {
		// Reflection wraps a thrown exception in another, so the underlying cause is rethrown when
		// there is one.
		throw e.cause ?: e
	}
	val executor = loader.repository
	return withContext(executor.dispatcher) {
		executor.fetchSimple(url, headers as Map<String, String>)
	}
}
