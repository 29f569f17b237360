package common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The note screen's bar of media buttons (gallery, camera).
 */
class MediaBarLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
