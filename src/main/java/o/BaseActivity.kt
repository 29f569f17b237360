package o

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's activities: the launcher activity, the settings dialog and the
 * picture-in-picture activities.
 */
open class BaseActivity : AppCompatActivity()
