/*
 * Builds the new-message screen from a MessageNavDoc. bindViews sets hints and accessibility text,
 * attaches the recipient autocomplete listeners, restores saved recipients and message text, and
 * applies contrast-mode colors when a non-default appearance is active. Chosen recipients are kept
 * in `recipients` and shown as chips through addRecipientChip, which also removes each one from
 * suggestionAdapter. ContactRow is a separate inflated row view for contact lists.
 */
package o

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.TextView

import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.dialogs.ErrorDialog
import com.prirero.android.fragments.conversation.NewMessageNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.Recipient
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.views.PrireRoEditText
import com.tevapharm.tevameetings.R
import common.ErrorReporter
import common.Logger
import views.ActionEditText

class NewMessageNavView(
    fragment: NewMessageNavFragment,
    doc: MessageNavDoc,
    view: View
) : NavHolder<MessageNavDoc, NewMessageNavFragment>(
    fragment,
    doc,
    view
) {

    private val logTag = "NewMessageFragmentView"

    // setup
    private val contrastHelper = ServiceLocator.contrastModeHelper()
    /**
     * Must be assigned before addRecipientChip runs, including during bindViews when the doc
     * carries recipients, because it is dereferenced with !!.
     */
    @JvmField
    var suggestionAdapter: ArrayAdapter<Recipient>? = null

    // state
    @JvmField
    val recipients = mutableListOf<Recipient>()

    // views & assets
    @JvmField
    var views: ViewsHolder = ViewsHolder(view)


    fun bindViews() {
        views.recipientField.contentDescription = fragment!!.getString(R.string.to_address_list_description)
        views.recipientField.setHint(translate("to"))
        views.messageBody.hint = translate("message_body_placeholder")
        views.messageBody.editTextContentDescription = fragment!!.getString(R.string.g_enter_message_description)
        views.messageBody.buttonContentDescription = fragment!!.getString(R.string.g_send_message_description)

        views.recipientField.editText.apply {
            // Suggestions start after a single typed character.
            threshold = 1
            onItemClickListener = RecipientSelectedListener(this@NewMessageNavView)
            onFocusChangeListener = RecipientFocusListener(this@NewMessageNavView)
        }

        // Each saved map goes through addRecipientChip, so restored recipients get the same self
        // and duplicate filtering as picked ones.
        for (map in navDoc.recipients.orEmpty()) addRecipientChip(Recipient(map, navDoc.mustacheTemplates))

        navDoc.message?.also { views.messageBody.setText(it) }

        // Theme unsupported, use contrast mode if it is available
        if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
            // message edit text is themed below directly, make the recipient field work in contrast mode
            Themer.applyView(views.scrollView, NullNode.instance, ContrastModeColor.Background3)
            // Icon and text take Foreground1 so they stay readable on the Background3 fill set on
            // the scroll view above.
            views.recipientField.setIconColor(contrastHelper.getColor(ContrastModeColor.Foreground1, -1))
            views.recipientField.setTextColor(contrastHelper.getColor(ContrastModeColor.Foreground1, -1))
            views.messageBody.setContrastMode(contrastHelper)
        }

    }

    fun onThemeUnsupported() {
        Logger.warn(
            logTag,
            "Trying to use theming, but expected no theming for : ${this.javaClass.simpleName}"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Rebuilt from the list on every call, so it always matches current chips.
     */
    fun recipientIds(): Set<String> = recipients.map { it.getId() }.toSet()

    internal fun addRecipientChip(recipient: Recipient) {
        // The active event's pid is never shown as a chip, and a repeated id is ignored, so adding
        // the same recipient twice leaves one chip.
        if (recipient.getId() == ServiceLocator.eventRepository().activeEvent.pid) return
        if (recipientIds().contains(recipient.getId())) return

        val view = LayoutInflater.from(fragment!!.context)
            .inflate(R.layout.recipient_chip, views.recipientField, false) as ViewGroup
        view.findViewById<TextView>(R.id.text).apply {
            text = recipient.getToken()
            Themer.applyTextView("", this, NullNode.instance, ContrastModeColor.Foreground1)
        }
        view.findViewById<ImageView>(R.id.icon).apply {
            imageTintList =
                ColorStateList.valueOf(contrastHelper.getColor(ContrastModeColor.Foreground2, -1))
            // The listener receives the chip view so it can remove that exact chip.
            setOnClickListener(RecipientRemoveListener(this@NewMessageNavView, view))
        }
        recipients.add(recipient)
        // The tag lets a chip view be mapped back to its Recipient.
        view.tag = recipient
        views.recipientField.container.addView(view, 0)
        // Removing it from suggestions stops it being offered again, and clearing the text ends
        // the current query.
        suggestionAdapter!!.remove(recipient)
        views.recipientField.setText("")
    }

    fun onStartConversationError(e: Throwable) {
        // The error is reported before the dialog is shown on the parent fragment manager.
        ErrorReporter.report(e)
        ErrorDialog.show(
            fragment!!.parentFragmentManager,
            1281,
            "conversation_nav.start_conversation_failed",
            null
        )
    }

    override fun holder() = views

    // Holder

    inner class ViewsHolder(view: View) : Holder(view) {
        /**
         * All three lookups run at construction, so the layout passed in must contain these ids.
         */
        val scrollView: ScrollView = root.findViewById(R.id.newMessageSV)
        val recipientField: PrireRoEditText = root.findViewById(R.id.autocompleteContainer)
        val messageBody: ActionEditText = root.findViewById(R.id.action_edit_text)
    }

    class ContactRow : FrameLayout {
        val avatarView: ImageView
        val nameView: TextView
        val descriptionView: TextView
        private val dividerView: View
        val overflowView: ImageView

        constructor(context: Context) : this(context, null)

        constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

        /**
         * Both shorter constructors end here, so every ContactRow inflates its layout into itself
         * before the child views are looked up.
         */
        constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
            inflate(context, R.layout.contacts_list_item, this)
            avatarView = findViewById(R.id.avatar)
            nameView = findViewById(R.id.name)
            descriptionView = findViewById(R.id.description)
            dividerView = findViewById(R.id.divider)
            overflowView = findViewById(R.id.overflow)
        }

        fun setAvatar(avatar: Bitmap) {
            avatarView.setImageBitmap(avatar)
        }

        fun setName(name: String) {
            nameView.text = name
        }

        fun setDescription(description: String) {
            descriptionView.text = description
        }

        fun setDividerVisibility(show: Boolean) {
            // INVISIBLE keeps the divider's space, so row layout stays the same either way.
            dividerView.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }

        fun setOverflowVisibility(show: Boolean) {
            overflowView.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }

        /**
         * Forces the overflow icon visible, overriding any earlier setOverflowVisibility(false);
         * clicking it goes through PopupMenuClickListener with this menu.
         */
        fun setOverflowMenu(popupMenu: PopupMenu) {
            overflowView.apply {
                visibility = VISIBLE
                setOnClickListener(PopupMenuClickListener(popupMenu))
            }
        }
    }
}
