/*
 * Directions for the graph's home action, with arguments from argsFor that hide the back button
 * and keep the other defaults.
 */
package o

import android.os.Bundle
import androidx.navigation.NavDirections
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R

class ToHomeDirections(navDoc: NavDoc) : NavDirections {

    private val args = NavHomeHelper.argsFor(navDoc, showNavBack = false)

    override val actionId: Int get() = R.id.to_fragment_home

    override val arguments: Bundle get() = args
}
