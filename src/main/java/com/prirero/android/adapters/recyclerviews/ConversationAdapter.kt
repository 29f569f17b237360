/*
 * Binds chat conversation rows to RecyclerView cells, rendering each row as a sender's message, a
 * call event, a date divider or a system notice. onBindViewHolder finds the previous and next
 * rows; setupViews then fills the text and timestamp, and themeView picks the bubble, alignment,
 * colours and spacing from those neighbours. Binding an unread row also marks it read by running
 * the navigation document's mark-as-read app script. addMessage keeps the list ordered by
 * timestamp and replaces a row that has the same id. A row counts as the user's own when its
 * senderPid equals the active event's pid.
 */
package com.prirero.android.adapters.recyclerviews

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo
import com.tevapharm.tevameetings.R
import common.Logger
import o.ConversationViewModel
import o.ServiceLocator
import java.io.IOException
import java.util.HashMap

class ConversationAdapter(
    navDocument: MessageNavDoc,
    private val viewModel: ConversationViewModel,
    private val participantsPidAndNames: Map<String, String>,
    private val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()
) : RecyclerModelAdapter<ConversationRowInfo, ConversationAdapter.ConversationViewHolder>(navDocument) {

    /**
     * Recomputed on every access. With no active event it is empty, so only rows whose senderPid
     * is also empty count as mine.
     */
    private val myPid: String
        get() = if (ServiceLocator.eventRepository().hasActiveEvent())
            ServiceLocator.eventRepository().activeEvent.pid
        else
            ""

    private val sendingKey = "newmessage_nav.sending"

    public override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ConversationViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.conversation_view_layout, viewGroup, false)
        return ConversationViewHolder(view)
    }

    override fun onBindViewHolder(conversationViewHolder: ConversationViewHolder, position: Int) {
        val conversationData = list[position]
        // The first and last rows are compared against a freshly built ConversationRowInfo rather
        // than a neighbour, which keeps indexing inside the list.
        val prevData = if (position == 0) ConversationRowInfo() else list[position - 1]
        val nextPosition = lastPosition
        val nextData = if (position == nextPosition) ConversationRowInfo() else list[position + 1]
        setupViews(conversationViewHolder, conversationData, prevData, nextData)
        // True when the sender changes or when either this row or the previous one is a
        // notification. themeView uses it only to widen the top margin above call notifications.
        val differentSender = !(conversationData.senderPid == prevData.senderPid && !isNotification(conversationData) && !isNotification(prevData))
        themeView(conversationViewHolder, conversationData, differentSender)
    }

    fun setupViews(
        conversationViewHolder: ConversationViewHolder,
        data: ConversationRowInfo,
        previousData: ConversationRowInfo,
        nextData: ConversationRowInfo
    ) {
        // Runs on bind. markAsRead sets readState to IN_PROGRESS before running the script, so
        // binding the same row again does not resend the request.
        if (data.readState == UNREAD) {
            try {
                markAsRead(data)
            } catch (e: IOException) {
                Logger.error(e)
            }
        }

        // Holders are recycled, so the join button is hidden first. themeView shows it again only
        // for a joinable call start.
        conversationViewHolder.button.visibility = View.GONE

        val messageMine = isMessageMine(data)
        // The name is shown unless the previous row has the same sender and is a plain message.
        // For senders A, A, B only the first A and B get a label; an A right after a date divider
        // gets one again.
        val shouldDenoteSender = !(data.senderPid == previousData.senderPid && !isNotification(previousData))
        val messageNotification = isNotification(data)
        val senderName = participantsPidAndNames[data.senderPid]

        // Only other people's plain messages whose pid has a known name get the bold name prefix.
        // An unknown pid falls through to the final branch and shows plain text. A notification
        // with both texts set shows its dateText, because the date check comes first.
        if (!messageNotification && !messageMine && senderName != null) {
            val spanString = SpannableStringBuilder()
            if (shouldDenoteSender) {
                spanString.append(senderName)
                spanString.setSpan(
                    StyleSpan(Typeface.BOLD), 0, senderName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spanString.append("\n")
            }
            spanString.append(data.text)
            conversationViewHolder.body.text = spanString
        } else if (isDateNotification(data)) {
            conversationViewHolder.body.text = data.dateText
        } else if (isSystemNotification(data)) {
            conversationViewHolder.body.text = data.systemText
        } else {
            conversationViewHolder.body.text = data.text
        }

        if (!messageNotification) {
            if (!data.isSending) {
                conversationViewHolder.time.text = data.time
            } else {
                val strings = ServiceLocator.translator()
                var str = strings.translate(sendingKey)
                if (str==sendingKey) {
                    str = strings.translate(sendingKey)
                }
                conversationViewHolder.time.text = str
            }
        }
        // && binds tighter than ||, so the time is hidden for any notification and for a settled
        // row whose time string equals the next row's. For times 10:01, 10:01, 10:02 the first is
        // hidden and the others show, so a run of messages shows its time once at the end.
        val hidePostDate = messageNotification || data.time == nextData.time && !data.isSending
        conversationViewHolder.time.visibility = if (hidePostDate) View.GONE else View.VISIBLE
    }

    fun themeView(conversationViewHolder: ConversationViewHolder, data: ConversationRowInfo, distinctSpacing: Boolean) {
        super.themeView(conversationViewHolder, data)
        val chatDir = rowDirectives
        val bodyLayoutParams = conversationViewHolder.body.layoutParams as ConstraintLayout.LayoutParams
        val chatLayoutParams = conversationViewHolder.chatRow.layoutParams as ConstraintLayout.LayoutParams
        // Converts dp to pixels with the system density: at density 2.0, 16 becomes 32 px and 8
        // becomes 16 px.
        val large_spacing = (16 * Resources.getSystem().displayMetrics.density).toInt()
        val small_spacing = (8 * Resources.getSystem().displayMetrics.density).toInt()
        chatLayoutParams.topMargin = small_spacing

        // Drawables, text size and the time bias are reset because a recycled holder still carries
        // the styling of whatever row it showed before.
        conversationViewHolder.body.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        conversationViewHolder.body.setTextSize(TypedValue.COMPLEX_UNIT_PX, conversationViewHolder.defaultTextSize)
        conversationViewHolder.body.compoundDrawablePadding =
            (8 * Resources.getSystem().displayMetrics.density).toInt()
        (conversationViewHolder.time.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 0.0f

        if (isNotification(data)) {
            chatLayoutParams.horizontalBias = 0.5f
            // Without a unit argument this size is in sp, unlike the pixel-based reset above.
            conversationViewHolder.body.textSize = 12f
            if (isChatNotification(data)) {
                chatLayoutParams.topMargin = if (!distinctSpacing) small_spacing else large_spacing
                // Call events get the same bubble, colours and alignment as ordinary messages from
                // the same sender, plus a webcam icon chosen to contrast with that bubble.
                buildConversationMessage(conversationViewHolder, data, chatLayoutParams)

                if (isMessageMine(data)) {
                    conversationViewHolder.body.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_webcam_white, 0, 0, 0)
                } else {
                    conversationViewHolder.body.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_webcam_black, 0, 0, 0)
                }

                // The join button appears only on a callstart row, when the view model allows
                // joining and the row is flagged as an unread call.
                val readyToJoin = isChatStart(data) && viewModel.canJoinCalls && data.isUnreadCall
                if (readyToJoin) {
                    conversationViewHolder.button.visibility = View.VISIBLE
                } else {
                    conversationViewHolder.button.visibility = View.GONE
                }
                // The listener is assigned on every bind and replaces the previous one, so a
                // recycled holder never keeps a stale handler.
                conversationViewHolder.button.setOnClickListener {
                    viewModel.onJoinClicked(it.context)
                }

            } else if (isDateNotification(data)) {
                // A date divider has no bubble, and its time is centred instead of left-aligned.
                conversationViewHolder.chatRow.background = null
                chatLayoutParams.topMargin = large_spacing
                (conversationViewHolder.time.layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 0.5f
            } else if (isSystemNotification(data)) {
                conversationViewHolder.body.setTextColor(Color.WHITE)
                conversationViewHolder.chatRow.background = ContextCompat.getDrawable(
                    conversationViewHolder.itemView.context,
                    R.drawable.shape_chat_bubble_notification
                )
                Themer.applyTextView(
                    "chat_notifications",
                    conversationViewHolder.body,
                    chatDir,
                    null
                )
            }
        } else {
            buildConversationMessage(conversationViewHolder, data, chatLayoutParams)
        }

        // The parameter objects were changed in place; assigning them back makes the views take
        // the new margins and biases.
        conversationViewHolder.body.layoutParams = bodyLayoutParams
        conversationViewHolder.chatRow.layoutParams = chatLayoutParams
        conversationViewHolder.apply {
            body.maxWidth = getResources(this).getDimension(R.dimen.chat_bubble_max_width).toInt()
        }
    }

    private fun buildConversationMessage(
        holder: ConversationViewHolder,
        info: ConversationRowInfo,
        params: ConstraintLayout.LayoutParams
    ) {
        // Turns URLs, emails, phone numbers and addresses in the body into links, which then get
        // the link colour set below.
        holder.body.setAutoLinkMask(Linkify.ALL)
        // Any appearance other than Default counts as contrast mode, and then all bubble, text and
        // link colours come from contrastModeHelper.
        val isContrastMode = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default

        if (isMessageMine(info)) {
            holder.chatRow.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.shape_chat_bubble_mine
            )?.let { drawable ->
                if (isContrastMode) {
                    // In contrast mode the tint replaces the bubble's own colour, so both the mine
                    // and the others bubbles get the same Background2 colour.
                    drawable.apply {
                        setTint(contrastModeHelper.getColor(ContrastModeColor.Background2))
                    }
                } else {
                    drawable
                }
            }
            val textColor = if (isContrastMode) {
                contrastModeHelper.getColor(ContrastModeColor.Foreground1)
            } else {
                    ContextCompat.getColor(holder.itemView.context, R.color.BT_WHITE)
                }
            holder.body.setTextColor(textColor)
            // A bias of 1.0 pushes your own bubble to the end edge; other people's bubbles use 0.0
            // below and sit at the start edge.
            params.horizontalBias = 1.0f
            holder.body.setLinkTextColor(
                if (isContrastMode) {
                    contrastModeHelper.getColor(ContrastModeColor.Primary)
                } else {
                    Color.WHITE
                }
            )
        } else {
            holder.chatRow.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.shape_chat_bubble_others
            )?.let { drawable ->
                if (isContrastMode) {
                    drawable.apply {
                        setTint(contrastModeHelper.getColor(ContrastModeColor.Background2))
                    }
                } else {
                    drawable
                }
            }
            val textColor = if (isContrastMode) {
                contrastModeHelper.getColor(ContrastModeColor.Foreground1)
            } else {
                ContextCompat.getColor(holder.itemView.context, R.color.BT_CHAT_GRAY)
            }
            holder.body.setTextColor(textColor)
            params.horizontalBias = 0.0f
            holder.body.setLinkTextColor(
                if (isContrastMode) {
                    contrastModeHelper.getColor(ContrastModeColor.Primary)
                } else {
                    Color.BLACK
                }
            )
        }
    }

    fun getResources(conversationViewHolder: ConversationViewHolder): Resources {
        return conversationViewHolder.itemView.context.resources
    }

    private fun isMessageMine(data: ConversationRowInfo): Boolean {
        return myPid == data.senderPid
    }

    private fun isNotification(data: ConversationRowInfo): Boolean {
        // A row is a notification if it has a date or a system text; otherwise it is treated as a
        // message, even when its type is a call event.
        return !TextUtils.isEmpty(data.dateText) || !TextUtils.isEmpty(data.systemText)
    }

    private fun isDateNotification(data: ConversationRowInfo): Boolean {
        return !TextUtils.isEmpty(data.dateText)
    }

    private fun isSystemNotification(data: ConversationRowInfo): Boolean {
        return !TextUtils.isEmpty(data.systemText)
    }

    private fun isChatNotification(data: ConversationRowInfo): Boolean {
        // Only these four type strings get call styling, and only inside the notification branch
        // of themeView.
        return "callstart" == data.type || "callstop" == data.type || "calljoin" == data.type || "callpart" == data.type
    }

    private fun isChatStart(data: ConversationRowInfo): Boolean {
        return "callstart" == data.type
    }

    @Throws(IOException::class)
    private fun markAsRead(conversationData: ConversationRowInfo) {
        // Set before the network call, so the row stays IN_PROGRESS even if the script fails, and
        // it is not retried on later binds.
        conversationData.readState = IN_PROGRESS
        markAsRead(conversationData.id, conversationData.conversationId)
    }

    @Throws(IOException::class)
    private fun markAsRead(messageId: String, conversationId: String) {
        // The server-side keys parent_mail and conversation_id carry the message id and the
        // conversation id.
        val messageReadInfo = HashMap<String, Any>()
        messageReadInfo["parent_mail"] = messageId
        messageReadInfo["conversation_id"] = conversationId
        runMarkMessageReadAppScript(messageReadInfo)
    }

    private fun runMarkMessageReadAppScript(messageReadInfo: Map<String, Any>) {
        // The parameter map is rebuilt from the existing params (or an empty map) and written back
        // onto the shared action object. Other entries survive, while messageReadInfo and version
        // are overwritten each time.
        val appScriptInfo = (navDoc as MessageNavDoc).actions.markMessageAsRead
        val params = HashMap<String, Any>(appScriptInfo.params ?: emptyMap())
        params["messageReadInfo"] = messageReadInfo
        params["version"] = 4
        appScriptInfo.params = params
        // Executor failures are logged here and not rethrown, so the IOException handler in
        // setupViews never sees them.
        try {
            ServiceLocator.appScriptsExecutor().executeAppScript(appScriptInfo)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * defaultTextSize records the layout's body size in pixels once per holder, so themeView can
     * restore it after a notification shrank the text. The join label is translated once, when the
     * holder is created.
     */
    class ConversationViewHolder(view: View): RecyclerModelAdapter.ViewHolder(view) {
        val chatRow = view.findViewById<ConstraintLayout>(R.id.chat_row)
        val body = view.findViewById<TextView>(R.id.body)
        val time = view.findViewById<TextView>(R.id.time)
        val defaultTextSize = body.textSize
        val button = view.findViewById<MaterialButton>(R.id.join_video_chat)
            .apply {
                text = ServiceLocator.translator().translate("video_calls.labels.join")
            }
    }

    /**
     * Entry point for incoming or refreshed messages: a row with an id already present replaces
     * that row, any other row is inserted in timestamp order.
     */
    fun addMessage(newRowInfo: ConversationRowInfo) {
        // skip messages that have no id
        if (TextUtils.isEmpty(newRowInfo.id)) return

        // Linear scan by id. A replaced row stays at its old index even if its timestamp changed.
        val indexOfDuplicate = (0 until list.size).indexOfFirst { idx ->
            list[idx].id == newRowInfo.id
        }

        if (indexOfDuplicate != -1) {
            replaceItem(newRowInfo, indexOfDuplicate)
            return
        }

        // Keeps the list sorted by ascending timestamp; a new row goes before the first one with a
        // greater timestamp, after any equal ones. With timestamps [1, 3, 5], a new 3 lands at index 2,
        // giving [1, 3, 3, 5]. If none is greater it is appended.
        val index = (0 until list.size).indexOfFirst { idx ->
            list[idx].timestamp > newRowInfo.timestamp
        }
        addItem(if (index == -1) list.size else index, newRowInfo)
    }

    /**
     * Fails with IllegalStateException on an empty list, so callers must check for emptiness
     * before replying.
     */
    val lastItem: ConversationRowInfo
        get() {
            return if (isEmpty)
                throw IllegalStateException("Previous message is required to reply!")
            else
                getItem(lastPosition)
        }

    /**
     * READ_VALUE and UNREAD_VALUE are public; UNREAD holds the same text as UNREAD_VALUE and is
     * the one compared against readState when binding.
     */
    companion object {
        protected val TAG = ConversationAdapter::class.java.simpleName

        const val READ_VALUE = "read"
        const val UNREAD_VALUE = "unread"
        private const val UNREAD = "unread"
        private const val IN_PROGRESS = "in_progress"
    }
}
