package common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.tevapharm.tevameetings.R

/**
 * An image of a note: the image, the overlay shown while its menu is open, and a progress bar while it loads.
 */
class ImageNoteView(context: Context) : FrameLayout(context) {
    val imageView: ImageView
    val overlayView: View
    val progressBar: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.note_image_view, this, true)
        imageView = findViewById(R.id.image)
        overlayView = findViewById(R.id.overlay)
        progressBar = findViewById(R.id.progressBar)
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
