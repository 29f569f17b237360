/*
 * Builds the pages of a virtual session's tab pager: the tabs list sets the page count and which
 * fragment each position gets, and webViewDoc and session are passed into those fragments. Assign
 * them before the pager asks for pages. Any failure while building a page or title is reported and
 * replaced by an empty page or title.
 */
package com.prirero.android.ui.virtualsessions

import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import com.prirero.android.fragments.WebViewNavFragment
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.ui.empty.EmptyFragment
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import com.prirero.android.ui.virtualsessions.qna.QnaFragment
import com.prirero.android.ui.virtualsessions.viewers.ViewersFragment

import androidx.fragment.app.FragmentStatePagerAdapter
import common.ErrorReporter
import o.ServiceLocator

/**
 * Only the visible page is resumed; the pages held beside it stay at a lower lifecycle state.
 */
class VirtualSessionFragmentAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Each title is a key handed to the translator in getPageTitle, not the shown text.
     */
    enum class Tabs(val title: String) {
        WEB_VIEW("session_detail.title"),
        QNA("qna.title"),
        VIEWERS("viewers.title")
    }

    lateinit var  tabs: ArrayList<Tabs>
    var webViewDoc: WebViewNavDoc? = null
    var session: VirtualSession? = null
    override fun getCount(): Int {

        // Start with an empty tab list when none has been assigned yet
        if (!::tabs.isInitialized) {
            // An empty list with room for three tabs keeps the count at zero until tabs is
            // assigned.
            tabs = ArrayList(3)
        }
        return tabs.size;
    }

    override fun getItem(position: Int): Fragment {
        return try {

            when (tabs[position]) {
                Tabs.WEB_VIEW -> {
                    val fragment = WebViewNavFragment()
                    // If webViewDoc is still null, the !! throws here and the catch below supplies
                    // an EmptyFragment instead.
                    fragment.arguments = bundleOf(NavFrg.NAV_DOC_KEY to webViewDoc!!)
                    fragment
                }
                // Without a session, the Q&A and viewers pages get an empty id rather than
                // failing.
                Tabs.QNA -> QnaFragment.newInstance(session?.id ?: "")
                Tabs.VIEWERS -> ViewersFragment.newInstance(session?.id ?: "")
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
            EmptyFragment()
        }


    }


    override fun getPageTitle(position: Int): CharSequence {
        return try {
            // An index outside tabs, or a tabs not yet assigned, lands in the catch and gives an
            // empty title.
            ServiceLocator.translator().translate(tabs[position].title)
        }catch (e:Exception){
            ErrorReporter.report(e)
            ""
        }

    }

}
