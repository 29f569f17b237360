package o

import android.view.MotionEvent
import android.view.ViewConfiguration
import com.prirero.android.fragments.sync.SyncActivationUseCase
import kotlinx.coroutines.withContext

/**
 * Builds the URL from two parts; part2 fills both the second and third builder arguments.
 */
suspend fun requestPairUrl(part1: String, part2: String, loader: SyncActivationUseCase, headers: Map<*, *>): Any? {
	// The URL is built by a class that is resolved at runtime; the second part is passed twice.
	val url = try {
		(ClassProvider.loadClass(
			ViewConfiguration.getMinimumFlingVelocity() shr 16,
			(ViewConfiguration.getScrollBarSize() shr 8) + 32,
			(MotionEvent.axisFromString("") + 1).toChar()) as Class<*>).getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java).invoke(
			null, part1, part2, part2) as String
	} catch (e: Throwable) {
		// Reflection wraps failures; rethrowing the cause surfaces the builder's own exception.
		throw e.cause ?: e
	}
	val executor = loader.repository
	// Runs the request on the executor's dispatcher and returns its possibly null result.
	return withContext(executor.dispatcher) {
		executor.fetchSimple(url, headers as Map<String, String>)
	}
}
