package o

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.tevapharm.tevameetings.R

/**
 * Frame holding an image, an overlay view on top of it and a progress bar.
 */
class ImageOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Main image */
    val image: ImageView

    /** Progress bar */
    val progressBar: ProgressBar

    /** Overlay layer */
    val overlay: View

    init {
        // The layout is inflated into this frame by resource id, and it must come first because
        // the three lookups below read its children.
        inflate(context, 2131624209, this)
        image = findViewById(R.id.image)
        progressBar = findViewById(R.id.progressBar)
        overlay = findViewById(R.id.overlay)
    }

}
