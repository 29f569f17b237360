/*
 * Combines three parts into a URL through a static three-argument method found by reflection. It
 * then fetches that URL with the headers on the repository's dispatcher.
 */
package o

import android.view.KeyEvent
import android.view.ViewConfiguration
import com.prirero.android.fragments.sync.SyncActivationUseCase
import kotlinx.coroutines.withContext

suspend fun requestTripleUrl(part1: String, part2: String, part3: String, loader: SyncActivationUseCase, headers: Map<*, *>): Any? {
	// The URL is built by a class that is resolved at runtime.
	val url = try {
		(ClassProvider.loadClass(
			ViewConfiguration.getMaximumFlingVelocity() shr 16,
			32 - KeyEvent.getDeadChar(0, 0),
			(KeyEvent.getMaxKeyCode() shr 16).toChar()) as Class<*>).getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java).invoke(
			null, part1, part2, part3) as String
	} catch (e: Throwable) {
		// Unwraps the reflective wrapper so callers see the target method's own exception.
		throw e.cause ?: e
	}
	val executor = loader.repository
	return withContext(executor.dispatcher) {
		executor.fetchSimple(url, headers as Map<String, String>)
	}
}
