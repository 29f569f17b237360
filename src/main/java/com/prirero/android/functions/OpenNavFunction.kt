package com.prirero.android.functions

import android.content.Context
import o.FinishOnSessionEnd
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirero.android.NavDirectionsType
import com.prirero.android.fragments.paginatedlist.PaginatedListNavFrg
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.pdf.loading.LoadPdfFragment
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import o.AppState
import o.DecoderState
import o.NavDocHolder
import o.VideoPlayerRepository
import common.ErrorReporter
import common.Logger
import o.NavDocDirections
import o.PrireRoUri
import java.util.HashMap

/**
 * Opens a nav document built from the function parameters, merged over any registry entry with the
 * same id, and picks the screen by nav type.
 */
open class OpenNavFunction : UIPrireRoFunction() {
    override fun execute(mFrg: Fragment) {
        val parameters = parameters
        // get the id of the NavDoc object
        var navDocId = parameters["nav_id"] as String?
        if (TextUtils.isEmpty(navDocId)) {
            // "nav_id" takes precedence; "_id" is read only when "nav_id" is null or empty.
            navDocId = parameters["_id"] as String?
        }
        val fromRegistry = AppState.getInstance().documents
        if (navDocId != null) {
            // The breadcrumb is recorded before loading, so a failure later in the load carries
            // the id.
            FirebaseCrashlytics.getInstance().setCustomKey("NavDoc", navDocId)
        }
        // without an id the parameters are loaded as the nav document
        if (TextUtils.isEmpty(navDocId)) {
            // With no id, the parameters alone must describe the whole nav document.
            loadNavDocument(mFrg, parameters)
            return
        }
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // When the id matches either decoded constant, the back stack is cut down to the home
        // fragment first, so the document opens above home instead of above the current screen.
        if (decodeString(
                byteArrayOf(-119, -120, -121, -122, -123, -124, -125, -126, -127), null,
                128 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1), null
            ).intern() == navDocId ||
            decodeString(
                byteArrayOf(-120, -121, -122, -123, -124, -125, -126, -127), null,
                127 - KeyEvent.getDeadChar(0, 0), null
            ).intern() == navDocId
        ) {
            // retrieve the main NavController
            val mainNavController = NavHostFragment.findNavController(mFrg)
            // pop everything that is above 'fragment_home' on the back stack
            val popped = mainNavController.popBackStack(R.id.fragment_home, false)
            // popBackStack returns false when home is not on the back stack; nothing is popped and
            // the follow-up call is skipped.
            if (popped) {
                mainNavController.navigateUp()
            }
        }

        // add the nav document fetched from the registry, if any
        val registryDoc = fromRegistry[navDocId]
        // Order matters: registry values go in first and passed parameters overwrite them on
        // duplicate keys, e.g. registry {"title":"A"} with parameter {"title":"B"} yields "B".
        // With no registry entry only the parameters remain.
        val objMap: MutableMap<String, Any> = HashMap()
        if (registryDoc != null) {
            objMap.putAll(registryDoc)
        }

        // add the options passed to the function
        objMap.putAll(parameters)

        // load the fragment depending on the nav type
        loadNavDocument(mFrg, objMap)
    }

    open fun loadNavDocument(mFragment: Fragment, navMap: Map<String, Any?>?) {
        val navDoc =
            ObjectMapperFactory.getObjectMapper().convertValue(navMap, NavDoc::class.java)
        // The casts below rely on convertValue producing the subclass that matches each nav type;
        // a mismatch throws ClassCastException.
        when (navDoc.navType) {
            NavDirectionsType.DocumentNav -> {
                showPdfFragment(mFragment, navDoc as DocumentNavDoc)
            } NavDirectionsType.WebViewNav -> {
                val webViewNavDoc = navDoc as WebViewNavDoc
                // A live stream id wins over a remote data source; only without both does the web
                // view open as a plain top fragment.
                if (webViewNavDoc.liveStreamId != null) {
                    openVirtualSessionFragment(mFragment, webViewNavDoc)
                } else if (navDoc.remoteDs != null) {
                    openPaginatedListFragment(mFragment, navDoc)
                } else {
                    addTopFragment(mFragment, getNavDirections(navDoc, mUri.isFullScreen))
                }
            } NavDirectionsType.ListNav -> {
                if (navDoc.remoteDs != null) {
                    openPaginatedListFragment(mFragment, navDoc)
                } else {
                    addTopFragment(mFragment, getNavDirections(navDoc, mUri.isFullScreen))
                }
            } else -> {
                addTopFragment(mFragment, getNavDirections(navDoc, mUri.isFullScreen))
            }
        }
    }

    open fun getNavDirections(navDoc: NavDoc, fullScreen: Boolean): NavDirections {
        return NavDocDirections(navDoc, mUri.isFullScreen, true)
    }

    open fun logError(tag: String?, ex: Throwable) {
        Logger.error(ex, tag)
    }

    override fun setUri(uri: PrireRoUri) {
        super.setUri(uri)
    }

    /**
     * This method will launch the activity for the live stream of the nav document
     * @param frag The Fragment that is showing
     * @param webViewNavDoc the Live Stream Document's
     */
    open fun openVirtualSessionFragment(frag: Fragment, webViewNavDoc: WebViewNavDoc?) {
        // requireActivity throws IllegalStateException when the fragment is detached, and that
        // happens outside the try.
        val context: Context = frag.requireActivity()
        try {
            context.startActivity(FinishOnSessionEnd.createIntent(context, webViewNavDoc))
        } catch (e: Exception) {
            // webViewNavDoc may be null here, in which case the breadcrumb records the text
            // "null".
            FirebaseCrashlytics.getInstance().setCustomKey("liveStreamId", webViewNavDoc?.liveStreamId ?: "null")
            ErrorReporter.report(e)
        }
    }

    /**
     * Load the paginated list fragment for the nav document.
     * @param frag The Fragment that is showing
     * @param navDoc the Nav Documents
     */
    open fun openPaginatedListFragment(frag: Fragment, navDoc: NavDoc) {
        NavHostFragment.findNavController(frag)
            .navigate(
                R.id.to_fragment_paginated_list,
                PaginatedListNavFrg.bundleFromNavDoc(navDoc),
                null,
                null
            )
    }

    /**
     * This method will call the LoadPdfFragment
     * @param frag The Fragment that is showing
     * @param pdfNavDoc the pdf's Nav Documents
     */
    open fun showPdfFragment(frag: Fragment, pdfNavDoc: DocumentNavDoc?) {
        // Media playback is reset on every call, even when the request is then dropped
        // below.
        VideoPlayerRepository.current?.reset()
        val pdfState: NavDocHolder = NavDocHolder.getInstance()
        // Only one PDF load runs at a time: a request made while loading is dropped with a log
        // line, not queued.
        if (pdfState.enabled) {
            Logger.info(NavDocHolder::class.java.simpleName, "Loading a pdf, please wait...")
            return
        }
        if (pdfNavDoc == null) {
            throw RuntimeException("navDoc is null!")
        }
        // The flag and document are set before navigating, so a repeated tap during navigation
        // hits the check above.
        pdfState.enabled = true
        pdfState.navDoc = pdfNavDoc
        NavHostFragment.findNavController(frag)
            .navigate(
                R.id.to_fragment_pdf_loading,
                LoadPdfFragment.newBundleWithNavDoc(pdfNavDoc),
                null,
                null
            )
    }

    companion object {
        private val decodeTable = charArrayOf(
            '\u017e', '\u0171', '\u0186', '\u016f', '\u0178', '\u017f',
            '\u017d', '\u0175', '\u0141'
        )
        private val decodeOffset = 272
        private val decodeFromBytes = true
        private val decodeFromChars = true

        // Decodes an encoded string constant from the index array in use.
        private fun decodeString(bytes: ByteArray?, ints: IntArray?, shift: Int, chars: CharArray?): String {
            // The loop counters live in shared DecoderState fields, so the whole decode holds its
            // lock; concurrent callers would otherwise overwrite each other's index.
            synchronized(DecoderState.lock) {
                val table = decodeTable
                val offset = decodeOffset
                if (decodeFromBytes) {
                    DecoderState.length = bytes!!.size
                    val result = CharArray(DecoderState.length)
                    DecoderState.index = 0
                    while (DecoderState.index < DecoderState.length) {
                        // Output is reversed: result[0] comes from the last input byte. Each value
                        // plus shift must land inside the table or ArrayIndexOutOfBoundsException
                        // is thrown.
                        result[DecoderState.index] =
                            table[bytes[DecoderState.length - 1 - DecoderState.index] + shift] - offset
                        DecoderState.index++
                    }
                    return String(result)
                }
                if (decodeFromChars) {
                    DecoderState.length = chars!!.size
                    val result = CharArray(DecoderState.length)
                    DecoderState.index = 0
                    while (DecoderState.index < DecoderState.length) {
                        result[DecoderState.index] =
                            table[chars[DecoderState.length - 1 - DecoderState.index].code - shift] - offset
                        DecoderState.index++
                    }
                    return String(result)
                }
                DecoderState.length = ints!!.size
                val result = CharArray(DecoderState.length)
                DecoderState.index = 0
                while (DecoderState.index < DecoderState.length) {
                    result[DecoderState.index] =
                        table[ints[DecoderState.length - 1 - DecoderState.index] - shift] - offset
                    DecoderState.index++
                }
                return String(result)
            }
        }
    }
}
