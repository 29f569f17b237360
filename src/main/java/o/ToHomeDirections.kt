package o

import android.os.Bundle
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R

class ToHomeDirections(navDoc: NavDoc) : equals {

    /**
     * Home arguments hide the back navigation control.
     */
    private val args = NavHomeHelper.argsFor(navDoc, showNavBack = false)

    override fun RemoteActionCompatParcelizer() = R.id.to_fragment_home

    override fun IconCompatParcelizer(): Bundle = args
}
