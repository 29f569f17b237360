package o

import android.view.ViewGroup
import com.prirero.android.databinding.FragmentFilterBinding
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.Filter
import com.tevapharm.tevameetings.R

/**
 * The views of the filters screen.
 */
class FilterViews(root: ViewGroup) {

    val binding: FragmentFilterBinding = FragmentFilterBinding.bind(root.findViewById(R.id.filtersCL))

    val contrast: ContrastModeHelper = ServiceLocator.contrastModeHelper()

    /**
     * Keeps which filter groups are open on the filters themselves, so they open the same way
     * next time.
     */
    fun save() {
        val list = binding.filtersList
        val adapter = list.expandableListAdapter ?: return
        for (i in 0 until adapter.groupCount) {
            (adapter.getGroup(i) as? Filter)?.isCollapsed = !list.isGroupExpanded(i)
        }
    }
}
