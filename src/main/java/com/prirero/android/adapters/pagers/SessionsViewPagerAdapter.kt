/*
 * Feeds a ViewPager with one SessionsListFragment per session page, each built from mNavDoc, that
 * page's values and the current search text and filters. Pages are replaced with updateList,
 * merged with addList or removed with clear, and each of these calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, that notification recreates every page. search and filter
 * store their value for pages created later and broadcast it locally, so fragments that already
 * exist can react.
 */
package com.prirero.android.adapters.pagers

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter
import com.prirero.android.fragments.SessionsListFragment
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.SessionsNavDoc
import o.MainApplication
import common.Logger
import common.ErrorReporter

open class SessionsViewPagerAdapter(fragmentManager: FragmentManager, protected var mContext: Context,
                                     protected var mNavDoc: SessionsNavDoc) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Tab order follows this list, and position indexes it directly in getItem and getPageTitle.
     */
    val sessionPages = mutableListOf<SessionsNavFragment.SessionPage>()
    protected var mSearch: String? = null
    protected var mFiltersDocument: FiltersDocument? = null

    override fun getItem(position: Int): Fragment {
        // An empty list yields a blank Fragment instead of indexing into sessionPages.
        return if (sessionPages.size != 0)
            SessionsListFragment.newInstance(mNavDoc, sessionPages[position].values, mSearch, mFiltersDocument)
        else
            Fragment()
    }

    override fun getCount(): Int {
        return sessionPages.size
    }

    override fun getPageTitle(position: Int): String? {
        return sessionPages[position].title
    }

    /**
     * Exceptions thrown while the state adapter commits its fragment transactions are passed to
     * ErrorReporter instead of propagating.
     */
    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    // Forces the pager to rebuild every page on notifyDataSetChanged()
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * The value is kept so that fragments created later by getItem receive it, and the broadcast
     * reaches fragments that already exist.
     */
    fun search(search: String?) {
        mSearch = search
        val searchIntent = Intent(SessionsListFragment.SEARCH_RECEIVER)
        searchIntent.putExtra("search", search)
        LocalBroadcastManager.getInstance(MainApplication.instance).sendBroadcast(searchIntent)
    }

    fun filter(filtersDocument: FiltersDocument?) {
        mFiltersDocument = filtersDocument
        val filterThis = Intent(SessionsListFragment.FILTER_RECEIVER)
        filterThis.putExtra("filter", filtersDocument)
        LocalBroadcastManager.getInstance(MainApplication.instance).sendBroadcast(filterThis)
    }

    fun updateList(pages: List<SessionsNavFragment.SessionPage>) {
        // The list is cleared before the new pages are added, so the result holds only the given
        // pages; any exception is logged and not rethrown.
        try {
            sessionPages.clear()
            sessionPages.addAll(pages)
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.log(SessionsViewPagerAdapter.TAG, "Fragment not in Fragment manager anymore", e)
        }
    }

    /**
     * Example: if sessionPages holds a page with 2 values and pages contains an equal page with 3
     * values, that page ends up with 5 values and no tab is added.
     */
    fun addList(pages: List<SessionsNavFragment.SessionPage>) {
        try {

            // Rows of a page that is already shown are merged into it, other pages are appended
            pages.forEach{newSessionPage ->
                var exists = sessionPages.firstOrNull { newSessionPage == it }
                if (exists != null){
                    exists.values.addAll(newSessionPage.values)
                } else {
                    sessionPages.add(newSessionPage)
                }
            }

            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.log(SessionsViewPagerAdapter.TAG, "Fragment not in Fragment manager anymore", e)
        }
    }

    /**
     * Unlike updateList and addList, this call has no try/catch around notifyDataSetChanged.
     */
    fun clear() {
        sessionPages.clear()
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Used as the log tag for the failures caught in updateList and addList.
         */
        protected const val TAG: String = "SessionsViewPagerAdapter"
    }
}
