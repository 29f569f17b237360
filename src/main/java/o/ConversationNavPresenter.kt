/*
 * Drives a conversation screen whose holder finds the message list and reply field; the fragment
 * passes in the adapter and send listener through attachAdapter and setSendListener. setupEditText
 * sets up the reply field and ends by calling bind. bind loads messages and applies theme colours.
 * Rows come from a SourceLoader flow collected in the fragment's view lifecycle scope, and each
 * emission replaces the adapter's items and scrolls to the last row. takeText reads and resets the
 * reply field, and onSendFailed reports a failed send and shows an error dialog.
 */
package o

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.adapters.recyclerviews.ConversationAdapter
import com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator
import com.prirero.android.dialogs.ErrorDialog
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R
import common.ErrorReporter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import views.ActionEditText

class ConversationNavPresenter(fragment: ConversationNavFragment,
                               messageNavDoc: MessageNavDoc,
                               view: View)
    : NavHolder<MessageNavDoc, ConversationNavFragment>(fragment, messageNavDoc, view) {
    /**
     * Null until attachAdapter runs, so rows that arrive earlier are dropped by the safe call in
     * loadData.
     */
    var adapter: ConversationAdapter? = null
    private val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()
    private val views: Holder = Holder(view)

    init {
        // Runs once at construction, before any bind() calls loadData(), so every load sends
        // version 3.
        navDoc.dataSource.params.put("version", 3)
    }

    fun setupEditText() {
        views.replyEditText.hint = translate("wv.mail.write_a_reply")
        views.replyEditText.setContrastMode(contrastModeHelper)
        views.replyEditText.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                views.replyEditText.isEnabled = charSequence.length > 0
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        bind()
    }

    /**
     * The text is read before the reply view is reset, so the returned string is what was typed,
     * not the emptied field.
     */
    fun takeText(): String {
        val s = views.replyEditText.editText.text.toString()
        views.replyEditText.setText("")
        return s
    }

    /**
     * Reports first, then shows the dialog with code 1282 and a translation key; the fragment must
     * still be set, as the !! throws on null.
     */
    fun onSendFailed(e: Throwable) {
        ErrorReporter.report(e)
        ErrorDialog.show(fragment!!.parentFragmentManager, 1282,
                "conversation_nav.send_message_failed", null)
    }

    override fun holder(): NavHolder.Holder {
        return views
    }

    /**
     * Every call starts a new load, then styles the reply field from an empty theme node and the
     * list from the nav's "list" entry, both with Background3 as contrast colour.
     */
    override fun bind() {
        super.bind()
        loadData()
        val navTree = ThemeHelper.getInstance().theme.getNav(navDoc)
        Themer.applyView(views.replyEditText, NullNode.getInstance(), ContrastModeColor.Background3)
        Themer.applyRecyclerView("list", views.recyclerView, navTree, ContrastModeColor.Background3)
    }

    /**
     * Loads the messages of the conversation (its data source, rendered with the doc's context)
     * and shows them, the newest in view.
     */
    fun loadData() {
        // Without a fragment there is no view lifecycle to launch in, so the load is skipped.
        val frg = fragment ?: return
        val loader = SourceLoader(navDoc.dataSource, navDoc.id, RenderValues(navDoc.dsContext))
        // Prepared once per load and shared by every row of every emission from that load.
        val calculator = ConversationRowInfoCalculator().apply { init(navDoc, navDoc.rowRenderType) }
        // The lifecycleScope of the view owner cancels collection when the fragment's view is
        // destroyed.
        frg.viewLifecycleOwner.lifecycleScope.launch {
            // catch reports an upstream error and then ends the flow, so no further rows arrive
            // from this load.
            loader.load<List<Map<String, Any?>>>()
                .catch { ErrorReporter.report(it) }
                .collect { rows ->
                    adapter?.setItems(rows.map { calculator.preCalculateRow(RenderValues(it)) })
                    // Example: 5 rows scroll to index 4, while a single row gives 0 and an empty
                    // list gives -1, and scrollTo ignores both.
                    scrollTo(rows.size - 1)
                }
        }
    }

    fun attachAdapter(adapter: ConversationAdapter) {
        this.adapter = adapter
        views.recyclerView.adapter = adapter
    }

    /**
     * Only positive positions scroll, so index 0 and negative values do nothing.
     */
    fun scrollTo(position: Int) {
        if (position > 0) views.recyclerView.smoothScrollToPosition(position)
    }

    fun setSendListener(listener: ActionEditText.Listener) {
        views.replyEditText.setListener(listener)
    }

    /**
     * Looks up the list and reply views once; stackFromEnd lays rows out from the bottom, so a
     * short conversation sits next to the reply field.
     */
    inner class Holder(view: View) : NavHolder.Holder(view) {
        val recyclerView = view.findViewById<View>(R.id.list) as RecyclerView
        val replyEditText = view.findViewById<View>(R.id.action_edit_text) as ActionEditText

        init {
            view.findViewById<View>(R.id.image)
            // Create a new layout manager with `from end` set to true
            val layoutManager = LinearLayoutManager(view.context)
            layoutManager.stackFromEnd = true
            recyclerView.layoutManager = layoutManager
        }
    }
}
