package o

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Inset listener to listen for changes to the window insets,
 * used for applying padding offsets in an initial aware way
 *
 * @param block The lambda that will run on insets change
 * @param initialPadding InitialPadding: The initial padding values
 * @constructor
 */
internal class InsetsListener(
		private val block: (View, WindowInsetsCompat, InitialPadding) -> Unit,
		private val initialPadding: InitialPadding
) : OnApplyWindowInsetsListener {
	override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {

		// The same initial padding is passed on every call, so the block can add insets to the
		// original padding instead of accumulating them.
		block(view, windowInsets, initialPadding)

		// The insets are returned unconsumed, so child views still receive them.
		return windowInsets
	}
}
