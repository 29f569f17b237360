package common

import android.content.Context
import com.google.android.material.textfield.TextInputEditText

/**
 * The text field of an activation form; the page finds it by the field's id, set as its tag.
 */
class ActivationEditText(context: Context) : TextInputEditText(context)
