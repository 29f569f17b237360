/*
 * ReLinker loader that loads native libraries through System and reports the device ABIs. A static
 * helper awaits several deferred values in order.
 */
package common

import android.os.Build
import com.getkeepsafe.relinker.ReLinker
import kotlinx.coroutines.Deferred

internal class SystemLibraryLoader : ReLinker.LibraryLoader {
    companion object {
        @JvmStatic
        suspend fun awaitAll(
            vararg awaitables: Deferred<*>,
        ) = awaitables.forEach { it.run { await() } }
    }

    override fun loadLibrary(libname: String) {
        System.loadLibrary(libname)
    }

    override fun loadPath(absolutePath: String) {
        System.load(absolutePath)
    }

    override fun mapLibraryName(libName: String): String {
        // Names already in lib*.so form are returned unchanged instead of being mapped again.
        if (libName.startsWith("lib") && libName.endsWith(".so")) {
            return libName
        }

        return System.mapLibraryName(libName)
    }

    /**
     * Strips a three-character prefix and suffix, so libfoo.so becomes foo.
     */
    override fun unmapLibraryName(mappedLibraryName: String) = mappedLibraryName.substring(3, mappedLibraryName.length - 3)

    override fun supportedAbis(): Array<String> {
        // Prefers SUPPORTED_ABIS on Lollipop and later, otherwise the primary ABI plus the
        // secondary one when set.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.isNotEmpty()) {
            Build.SUPPORTED_ABIS
        } else if (!Build.CPU_ABI2.isNullOrEmpty()) {
            arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
        } else {
            arrayOf(Build.CPU_ABI)
        }
    }
}
