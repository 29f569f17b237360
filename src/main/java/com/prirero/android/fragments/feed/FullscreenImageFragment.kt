/*
 * Shows one bitmap full screen under a toolbar whose up button navigates back. onCreate reads the
 * bitmap from saved state first and falls back to the fragment arguments. onViewCreated then draws
 * it, and onSaveInstanceState writes it back so it survives recreation. Immersive mode is on only
 * between onResume and onPause, and only when the host is a PrireRoActivity. fullscreenArgs builds
 * the argument bundle that callers pass in.
 */
package com.prirero.android.fragments.feed

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.CoreFragment
import com.tevapharm.tevameetings.R
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

class FullscreenImageFragment : CoreFragment(R.layout.fullscreen_image) {

    private lateinit var translucentToolbar: Toolbar
    private lateinit var imagePreview: ImageView
    private var bitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments; if neither holds the key, bitmap stays null and the
        // preview is given null.
        bitmap = savedInstanceState?.getParcelable(ARGS_IMAGE_BITMAP)
            ?: arguments?.getParcelable(ARGS_IMAGE_BITMAP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        translucentToolbar = view.findViewById(R.id.toolbar)
        val baseActivity = activity as? AppCompatActivity
        baseActivity?.setSupportActionBar(translucentToolbar)
        baseActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity?.supportActionBar?.title = " "
        translucentToolbar.setNavigationOnClickListener {
            translucentToolbar.findNavController().navigateUp()
        }
        imagePreview = view.findViewById(R.id.imagePreview)

        imagePreview.setImageBitmap(bitmap)
    }

    override fun onResume() {
        super.onResume()
        (activity as? PrireRoActivity)?.setImmersiveMode(true)
    }

    override fun onPause() {
        super.onPause()
        (activity as? PrireRoActivity)?.setImmersiveMode(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the listener stops the lambda from holding the toolbar after the view is
        // destroyed.
        translucentToolbar.setNavigationOnClickListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved when bitmap is null.
        bitmap?.let { outState.putParcelable(ARGS_IMAGE_BITMAP, it) }
    }

    companion object {
        const val ARGS_IMAGE_BITMAP = "imageBitmap"
        const val BACKSTACK_TAG = "ExpandedImageDialog"

        @JvmStatic
        fun fullscreenArgs(bitmap: Bitmap) = bundleOf(
            "fullscreen" to true,
            "with_toolbar" to false,
            ARGS_IMAGE_BITMAP to bitmap
        )
    }
}
