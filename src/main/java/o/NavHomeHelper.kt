package o

import androidx.core.os.bundleOf
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Glide header parser that never detects an image type and only supplies the EXIF orientation.
 */
class NavHomeHelper : ImageHeaderParser {

    override fun getType(stream: InputStream) = ImageHeaderParser.ImageType.UNKNOWN

    override fun getType(buffer: ByteBuffer) = ImageHeaderParser.ImageType.UNKNOWN

    override fun getOrientation(stream: InputStream, byteArrayPool: ArrayPool): Int {
        // EXIF orientation 1 (normal) is the default when the tag is absent.
        val orientation = ExifReader(stream).readInt("Orientation", 1)
        // An undefined orientation (0) is reported as -1.
        return if (orientation == 0) {
            -1
        } else {
            orientation
        }
    }

    companion object {

        /**
         * Rebuilds the home destination for this navDoc's type and registers a to-home action with
         * default arguments from argsFor.
         */
        @JvmStatic
        fun addHomeDestination(
            navigatorProvider: getActivity,
            graph: dump,
            navDoc: NavDoc
        ) {
            // If there's already a home destination registered, remove it.
            graph.RemoteActionCompatParcelizer(R.id.fragment_home, true)?.let { graph.RemoteActionCompatParcelizer(it) }

            // Register home destination
            addFragmentDestination(
                navigatorProvider = navigatorProvider,
                graph = graph,
                type = navDoc.navType,
                id = R.id.fragment_home
            )

            graph.IconCompatParcelizer(R.id.fragment_home)

            // The same scale and fade animations are used for forward and back navigation.
            val animOptions= AnimOptions.Builder().apply {
                enterAnim = R.anim.nav_host_fragment_scale_fadein
                exitAnim = R.anim.nav_host_fragment_scale_fadeout
                popEnterAnim = R.anim.nav_host_fragment_scale_fadein
                popExitAnim = R.anim.nav_host_fragment_scale_fadeout
            }.build()
            // Register action to navigate to home destination.
            graph.AudioAttributesCompatParcelizer(R.id.to_fragment_home,
                NavActionTarget(
                    destId = R.id.fragment_home,
                    animOptions = animOptions,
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
            navigatorProvider: getActivity,
            graph: dump,
            type: NavDirectionsType,
            id: Int
        ) {
            // The fragment class comes from the navigation type, and the destination has no label.
            val dest = FragmentNavigation.FragmentDestinationBuilder(navigatorProvider).apply {
                this.id = id
                label = null
                className = type.fragmentName
            }
            graph.write(dest)
        }
    }
}
