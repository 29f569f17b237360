package shared

import android.view.View
import android.widget.Toast
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.NavDoc
import o.NavHolder

/**
 * The view part of a screen whose rows the user can filter.
 */
abstract class FilterableNavView<ND : NavDoc, F : CoreFragment>(fragment: F, navDoc: ND, rootView: View) :
    NavHolder<ND, F>(fragment, navDoc, rootView) {

    abstract fun applyFilters(filtersDocument: FiltersDocument)

    /**
     * A short note over the screen, e.g. that the filters are being applied.
     */
    open fun showMessage(message: String, duration: Int) {
        Toast.makeText(rootView.context, message, duration).show()
    }
}
