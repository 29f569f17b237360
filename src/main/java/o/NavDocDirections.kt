package o

import android.os.Bundle
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc

class NavDocDirections(
    navDoc: NavDoc,
    isBeforeStart: Boolean,
    withToolbar: Boolean
) : equals {

    private val navType: NavDirectionsType = navDoc.navType

    /**
     * The arguments are built once, when the object is constructed.
     */
    private val args = NavHomeHelper.argsFor(navDoc, isBeforeStart, true)

    /**
     * The action id comes from the navigation type of the navDoc.
     */
    override fun RemoteActionCompatParcelizer(): Int = navType.actionId

    override fun IconCompatParcelizer(): Bundle = args
}
