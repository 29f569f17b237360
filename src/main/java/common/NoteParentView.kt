package common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The note screen's link to the item the note belongs to (its title; a tap runs the parent's actions).
 */
class NoteParentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
