package o

import com.prirero.android.models.navdoc.NavDoc

/**
 * A screen part that shows a nav doc and takes the data its data sources load, by doc id.
 */
interface NavHandler {
    val navDoc: NavDoc?

    fun updateData(docId: String, data: Any)
}
