/*
 * Maps each navigation string to the navigation action id and the fragment class it opens, with
 * UNKNOWN as the fallback. Entries are built when the enum class is initialized. Entries given a
 * class name are resolved by reflection through fragmentClassOf, so a class missing from the build
 * yields BlankFragment and a report instead of a crash. fromNavString scans every entry for an
 * exact string match and falls back to UNKNOWN.
 */
package com.prirero.android

import androidx.annotation.IdRes

import com.prirero.android.fragments.BlankFragment
import com.prirero.android.fragments.CarouselNavFragment
import com.prirero.android.fragments.DocumentNavFragment
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.fragments.ListNavFragment
import com.prirero.android.fragments.LoadingFragment
import com.prirero.android.fragments.MediaNavFragment
import com.prirero.android.fragments.ScanNavFragment
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.fragments.WebViewNavFragment
import com.tevapharm.tevameetings.R

import kotlin.jvm.JvmStatic

import common.ErrorReporter

/**
 * fragmentName defaults to the resolved class's name, so when fragmentClassOf falls back,
 * fragmentName becomes BlankFragment's name rather than the requested class name.
 */
enum class NavDirectionsType(val navString: String,
                             @field:IdRes @param:IdRes val fragmentDestination: Int,
                             val fragmentClass: Class<out Any>, val fragmentName: String = fragmentClass.name) {
    EnumNav("enum_nav", R.id.to_fragment_enum,  EnumNavFragment::class.java),
    /**
     * Resolved once, when the enum class is initialized; a ClassNotFoundException here is reported
     * and the entry opens BlankFragment for the rest of the process.
     */
    BlocksNav("blocks_nav", R.id.to_fragment_blocks, fragmentClassOf("com.prirero.android.fragments.BlocksNavFragment")),
    BetterBlocksNav("blocks_list_nav", R.id.to_fragment_blocks_list, fragmentClassOf("com.prirero.android.fragments.BlocksListNavFragment")),
    ConversationNav("conversation_nav", R.id.to_fragment_conversation, ConversationNavFragment::class.java),
    CarouselNav("carousel_nav", R.id.to_fragment_carousel, CarouselNavFragment::class.java),
    ListNav("list_nav", R.id.to_fragment_list_nav, ListNavFragment::class.java),
    NoteNav("note_nav", R.id.to_fragment_note, fragmentClassOf("com.prirero.android.notes.NoteNavUi")),
    NewMessageNav("newmessage_nav", R.id.to_fragment_new_message, fragmentClassOf("com.prirero.android.fragments.conversation.NewMessageNavFragment")),
    NewMeetingNav("newmeeting_nav", R.id.to_fragment_new_meeting, fragmentClassOf("com.prirero.android.modules.meeting.NewMeetingNavUi")),
    ScanNav("scan_nav", R.id.to_fragment_scan, ScanNavFragment::class.java),
    ScannerNav("scanner_nav", R.id.to_fragment_scanner, fragmentClassOf("com.prirero.android.modules.qrscanner.ScannerNavFragment")),
    SessionsNav("sessionslist_nav", R.id.to_fragment_sessions, SessionsNavFragment::class.java),
    AgendaNav("agenda_nav", R.id.to_fragment_agenda, AgendaNavFragment::class.java),
    WebViewNav("webview_nav", R.id.to_fragment_webView, WebViewNavFragment::class.java),
    DocumentNav("document_nav", R.id.to_fragment_document, DocumentNavFragment::class.java),
    MediaNav("media_nav", R.id.to_fragment_media, MediaNavFragment::class.java),
    LoadingNav("downloading_nav", R.id.to_fragment_loading, LoadingFragment::class.java),
    /**
     * Returned by fromNavString on every miss and routes to the blank fragment.
     */
    UNKNOWN("", R.id.to_fragment_blank, BlankFragment::class.java);

    fun toNavString() = navString

    companion object {
        @JvmStatic
        fun fromNavString(navString: String?): NavDirectionsType {
            // Linear scan in declaration order where the first match wins, so a duplicated
            // navString would always resolve to the earlier entry. A null argument matches no
            // entry, and because null differs from "navigation_bar_nav" it is also reported.
            for (navDirection in values()) {
                if (navDirection.navString == navString) return navDirection
            }
            // "navigation_bar_nav" has no entry but is expected, so it maps to UNKNOWN silently.
            // Any other miss is reported to ErrorReporter rather than thrown, and navigation still
            // continues.
            if ("navigation_bar_nav" != navString) {
                ErrorReporter
                    .report(IllegalStateException("Trying to get direction from: $navString"))
            }
            return UNKNOWN
        }
    }
}

/**
 * The fragment class of the given name; a fragment that is not in the build opens the blank fragment
 * instead.
 */
private fun fragmentClassOf(name: String): Class<out Any> = try {
    // Class.forName also initializes the class, and the result is not checked to be a fragment
    // type.
    Class.forName(name)
} catch (e: ClassNotFoundException) {
    ErrorReporter.report(e)
    BlankFragment::class.java
}
