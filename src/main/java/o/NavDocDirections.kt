/*
 * Navigation directions built from a nav doc, whose action id is its nav type's fragment
 * destination, with arguments built once by argsFor.
 */
package o

import android.os.Bundle
import androidx.navigation.NavDirections
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc

class NavDocDirections(
    navDoc: NavDoc,
    isBeforeStart: Boolean,
    withToolbar: Boolean
) : NavDirections {

    private val navType: NavDirectionsType = navDoc.navType

    private val args = NavHomeHelper.argsFor(navDoc, isBeforeStart, withToolbar)

    override val actionId: Int get() = navType.fragmentDestination

    override val arguments: Bundle get() = args
}
