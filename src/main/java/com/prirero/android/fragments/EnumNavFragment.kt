/*
 * Builds a navigation screen from an EnumNavDoc and keeps it current as the app reloads.
 * onCreateView inflates the layout, wraps it in an EnumNavView and stores it in navView, which
 * later callbacks refresh; until then those refreshes do nothing because navView is null.
 * getReloadTriggers adds every header and element data source's triggers to the parent's set. The
 * reload receiver sends notifications to onNotify and document changes to onDocumentChanged, which
 * starts a DocLoadTask or refreshes the view, depending on whether the doc id matches a string
 * unpacked at runtime by decodeString.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tevapharm.tevameetings.R
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.utils.ReloadTriggers
import common.BackgroundTask
import core.EnumNavView
import o.BatchingReloadReceiver
import o.DecoderState

class EnumNavFragment: NavFragment<EnumNavDoc, EnumNavView>()  {

    companion object {
        private val TAG = EnumNavFragment::class.java.simpleName

        /**
         * This is the source pool for decodeString: callers choose a slice by offset and length,
         * so every slice must lie inside these nine chars.
         */
        private val encodedChars = charArrayOf('\u0088', '\u0115', '\u011d', '\u0120', '\u011b', '\u00fd', '\u0101',
                '\u0119', '\u011d')

        // Unpacks a string stored in encodedChars: params are offset, length, shift and rotation;
        // bits drives the running difference decoding, reverse flips the result.
        private fun decodeString(reverse: Boolean, params: IntArray, bits: ByteArray?): String {
            // DecoderState.lock is held for the whole decode because the loop counter
            // DecoderState.index is shared; without the lock, two decodes running at once would
            // move each other's counter.
            return synchronized(DecoderState.lock) {
                val offset = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var chars = CharArray(length)
                System.arraycopy(encodedChars, offset, chars, 0, length)
                if (bits != null) {
                    val mixed = CharArray(length)
                    DecoderState.index = 0
                    var previous = '\u0000'
                    while (DecoderState.index < length) {
                        if (bits[DecoderState.index].toInt() == 1) {
                            // Each output char is the stored code doubled, plus the bit, minus the
                            // previous output char, so every char depends on all the chars before
                            // it; the first char uses a previous value of 0.
                            mixed[DecoderState.index] = ((chars[DecoderState.index].code shl 1) + 1 - previous.code).toChar()
                        } else {
                            mixed[DecoderState.index] = ((chars[DecoderState.index].code shl 1) - previous.code).toChar()
                        }
                        previous = mixed[DecoderState.index]
                        DecoderState.index++
                    }
                    chars = mixed
                }
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    // This is a left rotation: with length 9 and rotation 6, positions 6..8 move
                    // to 0..2 and positions 0..5 move to 3..8. If rotation exceeds length, rest is
                    // negative and arraycopy throws.
                    val rest = length - rotation
                    System.arraycopy(copy, 0, chars, rest, rotation)
                    System.arraycopy(copy, rotation, chars, 0, rest)
                }
                if (reverse) {
                    val reversed = CharArray(length)
                    DecoderState.index = 0
                    while (DecoderState.index < length) {
                        reversed[DecoderState.index] = chars[length - DecoderState.index - 1]
                        DecoderState.index++
                    }
                    chars = reversed
                }
                if (shift > 0) {
                    DecoderState.index = 0
                    while (DecoderState.index < length) {
                        // The shift is subtracted from each char code last, after rotation and
                        // reversal.
                        chars[DecoderState.index] = (chars[DecoderState.index].code - shift).toChar()
                        DecoderState.index++
                    }
                }
                String(chars)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The toolbar is shown only when the fragment is not a Spotman fragment.
        hasToolbar = !isSpotmanFragment
        val view = inflateFragmentView(inflater, container, R.layout.view_enum_home_fragment)
        // navDoc must be set before the view is created; a null navDoc throws here.
        val navView = EnumNavView(this, navDoc!!, view as ViewGroup)
        navView.refresh()
        this.navView = navView
        return this.navView?.rootView()
    }

    override fun getReloadTriggers(): ReloadTriggers {
        // The parent's trigger collection is extended in place and returned; with a null navDoc it
        // comes back unchanged.
        val triggers = super.getReloadTriggers()
        if (navDoc != null) {
            for (header in navDoc!!.headers) {
                val dataSource = header.dataSource
                if (dataSource != null) {
                    triggers.addAll(dataSource.reloadTriggers)
                }
            }
            for (element in navDoc!!.elements) {
                val dataSource = element.dataSource
                if (dataSource != null) {
                    triggers.addAll(dataSource.reloadTriggers)
                }
            }
        }
        return triggers
    }

    protected val isEnumHomeFragment: Boolean
        get() = if (navDoc == null) {
            false
        } else (decodeString(false, intArrayOf(0, 9, 178, 6), byteArrayOf(1, 1, 1, 0, 0, 0, 1, 1, 1))
                .intern().equals(navDoc!!.id, ignoreCase = true))

    override fun getAppReloadReceiver(): BaseAppReloadReceiver = object : BatchingReloadReceiver() {
        override fun onNotify() {
            this@EnumNavFragment.onNotify()
        }

        // The notification payload is ignored and is treated like a plain notify.
        override fun onNotificationData(notificationsData: Map<String, ArrayList<HashMap<String, Any?>>>?) {
            this@EnumNavFragment.onNotify()
        }

        override fun onDocumentChanged(changedDocs: List<HashMap<String, Any?>>) {
            this@EnumNavFragment.onDocumentChanged(changedDocs)
        }
    } as BaseAppReloadReceiver

    override fun onReloadTriggered() {
    }

    protected fun onDocumentChanged(changedDoc: List<HashMap<String, Any?>>?) {
        // The changed docs are not inspected: only the kind of doc this fragment shows decides
        // between a background reload and a plain refresh.
        if (isEnumHomeFragment) {
            DocLoadTask().execute()
        } else {
            navView?.refresh()
        }
    }

    protected fun onNotify() {
        navView?.refresh()
    }

    inner class DocLoadTask : BackgroundTask() {
        private var loadedDoc: EnumNavDoc? = null
        override fun doInBackground() {
            navDoc!!.id
        }

        override fun onSuccess() {
            // The fragment always receives loadedDoc, but the view takes it only when it is
            // non-null; the view refreshes in either case.
            setNavDoc(loadedDoc)
            val navView = this@EnumNavFragment.navView
            if (navView != null) {
                loadedDoc?.let { navView.navDoc = it }
                navView.refresh()
            }
        }
    }
}
