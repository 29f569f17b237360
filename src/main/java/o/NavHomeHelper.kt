/*
 * Combines two roles: an image header parser and static helpers for navigation graphs. The parser
 * reports every type as unknown and reads orientation only from a stream's EXIF data.
 * addHomeDestination replaces any earlier home node with a fragment destination of the nav doc's
 * type and makes it the start destination. It also registers an animated action to that node, with
 * default arguments from argsFor. argsFor also builds the arguments for the directions classes.
 */
package o

import androidx.core.os.bundleOf
import androidx.exifinterface.media.ExifInterface
import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R
import java.io.InputStream
import java.nio.ByteBuffer

class NavHomeHelper : ImageHeaderParser {

    /**
     * Type detection is not done here; both overloads answer unknown, and the buffer overload of
     * getOrientation answers unknown too.
     */
    override fun getType(stream: InputStream) = ImageHeaderParser.ImageType.UNKNOWN

    override fun getType(buffer: ByteBuffer) = ImageHeaderParser.ImageType.UNKNOWN

    override fun getOrientation(buffer: ByteBuffer, byteArrayPool: ArrayPool): Int = ImageHeaderParser.UNKNOWN_ORIENTATION

    override fun getOrientation(stream: InputStream, byteArrayPool: ArrayPool): Int {
        // A stream without the tag falls back to normal orientation rather than unknown.
        val orientation = ExifInterface(stream).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL)
        // An undefined orientation is reported as unknown.
        return if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
            ImageHeaderParser.UNKNOWN_ORIENTATION
        } else {
            orientation
        }
    }

    companion object {

        /**
         * The earlier home node is removed first so the nav doc's fragment type takes over the
         * fixed home id; the start destination and action are then pointed at that id.
         */
        @JvmStatic
        fun addHomeDestination(
            navigatorProvider: NavigatorProvider,
            graph: NavGraph,
            navDoc: NavDoc
        ) {
            // If there's already a home destination registered, remove it.
            graph.findNode(R.id.fragment_home)?.let { graph.remove(it) }

            // Register home destination
            addFragmentDestination(
                navigatorProvider = navigatorProvider,
                graph = graph,
                type = navDoc.navType,
                id = R.id.fragment_home
            )

            graph.setStartDestination(R.id.fragment_home)

            // The same scale-and-fade pair is used for forward and back navigation.
            val animOptions= NavOptions.Builder().apply {
                setEnterAnim(R.anim.nav_host_fragment_scale_fadein)
                setExitAnim(R.anim.nav_host_fragment_scale_fadeout)
                setPopEnterAnim(R.anim.nav_host_fragment_scale_fadein)
                setPopExitAnim(R.anim.nav_host_fragment_scale_fadeout)
            }.build()
            // Register action to navigate to home destination.
            graph.putAction(R.id.to_fragment_home,
                NavAction(
                    destinationId = R.id.fragment_home,
                    navOptions = animOptions,
                    defaultArguments = argsFor(navDoc)
                )
            )
        }

        /**
         * Fragment arguments builder.
         */
        @JvmStatic
        fun argsFor(
            navDoc: NavDoc,
            isBeforeStart: Boolean = false,
            withToolbar: Boolean = true,
            showNavBack: Boolean = true
        ) = bundleOf(
            "nav_doc" to navDoc,
            "is_before_start" to isBeforeStart,
            "with_toolbar" to withToolbar,
            "fullscreen" to navDoc.isFullscreen,
            "show_nav_back" to showNavBack
        )

        /**
         * Add destination to a graph from a fragment class.
         */
        @JvmStatic
        fun addFragmentDestination(
            navigatorProvider: NavigatorProvider,
            graph: NavGraph,
            type: NavDirectionsType,
            id: Int
        ) {
            // Builds a fragment destination whose class name is the nav type's fragment name, with
            // no label.
            val dest = FragmentNavigator.Destination(navigatorProvider).apply {
                this.id = id
                label = null
                setClassName(type.fragmentName)
            }
            graph.addDestination(dest)
        }
    }
}
