package com.prirero.android.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.prirero.android.fragments.agenda.AgendaDayFragment
import com.prirero.android.fragments.agenda.AgendaProvider

/**
 * The agenda's pages: one per enabled day of the calendar, each a list of that day's sessions.
 * Page n shows the day the provider's calendar indices give for n.
 */
class AgendaViewPagerAdapter(fragmentManager: FragmentManager, private val agendaProvider: AgendaProvider) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment =
            AgendaDayFragment.newInstance(agendaProvider.getCalendarIndices()[position])

    override fun getCount(): Int = agendaProvider.getNumberOfDays()

    /**
     * Every page is rebuilt when the calendar changes, since a page may now show another day.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    /**
     * Called when the calendar (or the filters it waited for) has loaded again.
     */
    fun onNavReady() {
        notifyDataSetChanged()
    }
}
