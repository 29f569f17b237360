/*
 * Backs a RecyclerView list of event and invitation rows grouped into status sections, each led by
 * a header row. Callers fill allRows. filter() then works out a visibility map from filterType and
 * searchQuery without touching the shown list. applyFilter() applies that map by inserting or
 * removing rows one at a time in rows, which keeps rows sorted by RowComparator and sends a notify
 * call for each change. Categories and section header rows sit in companion maps shared by every
 * adapter; buildCategories rebuilds them, and the comparator and the section helpers read them.
 */
package o

import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel.EventTimeStatus
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import common.EventImageUrls
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import common.Logger

/**
 * When listener is null, clicks and row-change callbacks are dropped without effect.
 */
open class EventListAdapter(@JvmField val listener: EventListAdapter.EventActionListener?) : RecyclerView.Adapter<EventListAdapter.EventViewHolder>() {
    /**
     * Rows currently shown, where the list index is the adapter position; add and remove keep it
     * in step with the notify calls, and direct edits skip those calls.
     */
    @JvmField
    var rows: MutableList<EventRowInfo> = mutableListOf()
    /**
     * Full dataset that filterMap reads; the adapter never fills it itself.
     */
    @JvmField
    var allRows: MutableList<EventRowInfo> = mutableListOf()

    /**
     * Null, or a type that filterCategory does not map, means no status filter.
     */
    @JvmField
    var filterType: EventListFilterLayout.FilterType? = null

    /**
     * Matched case-insensitively as a substring of a row's title or subtitle; null or empty turns
     * the search off.
     */
    @JvmField
    var searchQuery: String? = null

    /**
     * Read once from the default shared preferences, with the key built by decryptString, so a
     * later change to that preference is only seen by a newly created adapter.
     */
    private var showDescription = PreferenceManager
        .getDefaultSharedPreferences(MainApplication.instance.applicationContext)
        .getBoolean(decryptString(9 - TextUtils.indexOf("", "", 0, 0), TextUtils.getCapsMode("", 0, 0),
                TextUtils.indexOf("", "", 0, 0).toChar()).intern(), false)

    /**
     * Resets the shared category and section maps to the built-in status categories, dropping any
     * extra categories an earlier buildCategories call added.
     */
    init {
        buildCategories(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        return Companion.createViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        bindRow(holder, position)
    }

    /**
     * A header row gets only its title. The other holder views are dereferenced with !!, so they
     * are only touched for event and invitation rows.
     */
    private fun bindRow(holder: EventViewHolder, position: Int) {
        val row = rows[position]

        holder.title!!.text = row.title
        if (row.type === EventRowInfo.Type.HEADER) {
            return
        }

        var dates = ""
        var dateFormatter = DateTimeFormat.shortDate()
        // Dates show only when both ends differ by identity from the UNKNOWN_DATE_TIME sentinel;
        // for example, a known start with an unknown end leaves the text empty.
        if (row.startDate !== PrireRoEvent.UNKNOWN_DATE_TIME) {
            if (row.endDate !== PrireRoEvent.UNKNOWN_DATE_TIME) {
                // The row's zone is applied to both ends; without one, each DateTime prints in its
                // own zone.
                if (row.timezone != null) {
                    dateFormatter = dateFormatter.withZone(row.timezone)
                }
                dates = dateFormatter.print(row.startDate) + " - " + dateFormatter.print(row.endDate)
            }
        }
        holder.dates!!.text = dates

        var location: String?
        val eventInfo = row.event
        val invitation = row.invitation
        // An event takes precedence over an invitation. A missing venue, a non-map venue or a
        // non-string city throws inside the try, is logged and gives an empty location.
        if (eventInfo != null) {
            try {
                location = (eventInfo.eventDescription.get("venue") as LinkedHashMap<*, *>).get("city") as String?
            } catch (e: Exception) {
                Logger.log("Couldn't get venue location")
                location = ""
            }
        } else if (invitation != null) {
            try {
                location = (invitation.venue as LinkedHashMap<*, *>).get("city") as String?
            } catch (e: Exception) {
                Logger.log("Couldn't get venue location")
                location = ""
            }
        } else {
            location = ""
        }

        holder.location!!.text = location

        // The icon tracks only whether an invitation is attached, not whether a city was found.
        holder.locationIcon!!.visibility = if (row.invitation != null) View.VISIBLE else View.GONE

        bindImage(holder, row)

        // Listeners are set again on every bind and capture this row, so a recycled holder reports
        // its current row.
        holder.itemView.setOnClickListener { view -> listener?.onEventClick(view, row) }

        // Returning true consumes the long click even when no listener is set.
        holder.itemView.setOnLongClickListener { view ->
            listener?.onEventLongClick(view, row)
            true
        }

        if (showDescription) {
            holder.username!!.visibility = View.VISIBLE
            holder.username!!.text = row.username ?: ""
        } else {
            holder.username!!.visibility = View.GONE
        }

    }

    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * 1 marks a header and 2 marks any other row; createViewHolder picks the layout from this
     * value.
     */
    override fun getItemViewType(position: Int): Int {
        return if (rows[position].type === EventRowInfo.Type.HEADER)
            1
        else
            2
    }

    /**
     * Rows already present, by equals, are ignored. The new row goes before the first row it sorts
     * below, so a sorted list stays sorted and ties go after existing equal rows. Example: for
     * [header 1000, "A" 1000, header 1002], adding "B" 1000 compares greater than the first header
     * and greater than "A", but less than header 1002, so idx is 2.
     */
    private fun add(newItem: EventRowInfo) {
        if (rows.contains(newItem)) return
        var idx = rows.size
        for (i in rows.indices) {
            if (RowComparator.compareRows(newItem, rows[i]) < 0) {
                idx = i
                break
            }
        }
        rows.add(idx, newItem)
        this.notifyItemInserted(idx)
    }

    /**
     * Rows that are absent are ignored; only the first equal row is removed.
     */
    fun remove(oldItem: EventRowInfo) {
        val idx: Int = rows.indexOf(oldItem)
        if (idx < 0) return
        this.rows.removeAt(idx)
        this.notifyItemRemoved(idx)
    }

    /**
     * Filters dataset by event type and search query.
     *
     * @return Map of actions <EventRowInfo, Boolean> to add/remove event
     */
    fun filter(): Map<EventRowInfo, Boolean> {
        // Filter rows
        val actions: MutableMap<EventRowInfo, Boolean> = filterMap()
        // Only rows that the status filter left visible are searched; rows it marked false stay
        // false.
        val filteredRows: MutableList<EventRowInfo> = filterList(actions)!!

        if (searchQuery.isNullOrEmpty()) {
            for (row in filteredRows) {
                actions[row] = true
            }
        } else {
            // Handle search query
            for (row in filteredRows) {
                // Headers keep the value filterMap gave them, so the query does not recompute
                // header visibility.
                if (row.type === EventRowInfo.Type.HEADER) {
                    continue
                }

                // A null title or subtitle counts as empty. For example, the query "Con" matches
                // the title "Annual conference".
                val searchFields = listOf(row.title ?: "", row.subtitle ?: "")
                if (!searchFields
                                .any { it.lowercase().contains(searchQuery!!.lowercase()) }) {
                    actions[row] = false
                } else {
                    actions[row] = true
                }
            }
        }

        return actions
    }

    /**
     * Marks rows matching the current filter type as visible; without a filter type
     * all rows are visible and section headers are shown only when they have rows.
     */
    private fun filterMap(): MutableMap<EventRowInfo, Boolean> {
        val actions: MutableMap<EventRowInfo, Boolean> = HashMap()
        val status = filterCategory(filterType)
        if (status == null) {
            for (row in allRows) {
                actions[row] = true
            }
            // These entries overwrite the true just set for the section header rows, so a header
            // shows only when its category has rows.
            actions.putAll(sectionVisibility(allRows))
            return actions
        }
        // With a status set, every header is hidden and only non-header rows whose status() equals
        // it stay visible.
        for (row in allRows) {
            if (row.status() === status && row.type !== EventRowInfo.Type.HEADER) {
                actions[row] = true
            } else {
                actions[row] = false
            }
        }
        return actions
    }

    /**
     * Applies filter actions from given map <EventRowInfo, Boolean> to current dataset.
     *
     * @param actions Map <EventRowInfo, Boolean>
     */
    fun applyFilter(actions: Map<EventRowInfo, Boolean>) {
        // The map comes from a HashMap, so its order is unspecified; add places each row by the
        // comparator, so the final order does not depend on it. The listener fires once for each
        // entry.
        for ((row, isVisible) in actions) {
            if (isVisible) add(row) else remove(row)
            listener?.onRowsChanged()
        }
    }

    /**
     * Inserts the section header of each category before the first row of that category.
     */
    fun insertSectionHeaders(eventRows: MutableList<EventRowInfo>): MutableList<EventRowInfo> {
        // Walks rows that are expected to be grouped by category. Before the first non-header row
        // of each category it inserts that category's section row, then bumps i past the inserted
        // row. Section rows already in the list are dropped from the pending set. Example: [A
        // current, B current, C past] becomes [current header, A, B, past header, C].
        synchronized(this) {
            val pendingSections = ArrayList(sections.values)
            var iterator = pendingSections.iterator()
            var i = 0
            while (i < eventRows.size && !pendingSections.isEmpty()) {
                val row = eventRows[i]
                if (row.type !== EventRowInfo.Type.HEADER) {
                    while (iterator.hasNext()) {
                        val sectionRow = iterator.next().second
                        if (eventRows.contains(sectionRow)) {
                            iterator.remove()
                            continue
                        }
                        if (row.resolveCategory(categories, sections)
                                === sectionRow.resolveCategory(categories, sections)) {
                            eventRows.add(i, sectionRow)
                            i++
                            iterator.remove()
                            break
                        }
                    }
                    // A fresh iterator is needed because the inner loop may have moved past
                    // sections that are still pending.
                    iterator = pendingSections.iterator()
                }
                i++
            }
        }
        return eventRows
    }

    /**
     * onRowsChanged is called once for every action in applyFilter.
     */
    interface EventActionListener {
        fun onRowsChanged()

        fun onEventLongClick(view: View, row: EventRowInfo)

        fun onEventClick(view: View, row: EventRowInfo)
    }

    /**
     * Sorts by the resolved category order. Within a category a header comes first, then rows sort
     * by title.
     */
    class RowComparator : Comparator<EventRowInfo> {
        override fun compare(o1: EventRowInfo, o2: EventRowInfo): Int {
            return compareRows(o1, o2)
        }

        companion object {
            @JvmStatic
            fun compareRows(first: EventRowInfo, second: EventRowInfo): Int {
                val firstOrder = first.resolveCategory(categories, sections).order
                val secondOrder = second.resolveCategory(categories, sections).order
                if (firstOrder == secondOrder) {
                    if (first.type === EventRowInfo.Type.HEADER) {
                        return -1
                    }
                    if (second.type === EventRowInfo.Type.HEADER) {
                        return 1
                    }
                    // Needs non-null titles whenever two non-header rows share a category order.
                    return first.title!!.compareTo(second.title!!)
                }
                val leftOrder = first.resolveCategory(categories, sections).order
                val rightOrder = second.resolveCategory(categories, sections).order
                return if (leftOrder < rightOrder) {
                    -1
                } else if (leftOrder == rightOrder) {
                    0
                } else {
                    1
                }
            }
        }
    }

    /**
     * findViewById gives null for an id the inflated layout lacks; bindRow reads only title for
     * header rows.
     */
    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        var eventIcon: ImageView? = view.findViewById(R.id.eventIcon)
        @JvmField
        var locationIcon: View? = view.findViewById(R.id.iconOverlay)
        @JvmField
        var title: TextView? = view.findViewById(R.id.title)
        @JvmField
        var dates: TextView? = view.findViewById(R.id.eventDates)
        @JvmField
        var location: TextView? = view.findViewById(R.id.eventLocation)
        @JvmField
        var username: TextView? = view.findViewById(R.id.eventUsername)
    }

    companion object {
        /**
         * These are declared before the init block so their initializers run first; the init block
         * then overwrites them.
         */
        private var keySeed: Long = 0
        private var keyChars: CharArray = charArrayOf()

        init {
            initDecryptionKeys()
        }

        /**
         * Shared by all adapters and keyed by category id. LinkedHashMap keeps the sorted order
         * from buildCategories. sections holds no entry for the selected category.
         */
        private val categories = LinkedHashMap<String, InvitationResponse.Category>()
        private val sections = LinkedHashMap<String, Pair<InvitationResponse.Category, EventRowInfo>>()

        private fun initDecryptionKeys() {
            keyChars = charArrayOf('a', '\ua41e', '\u4899', '\ued07', '\u9186', '\u362f', '\udab3', '\u7f32', '\u23b5')
            keySeed = 1542059808794715258L
        }

        // Decodes an obfuscated string from keyChars
        private fun decryptString(resultLength: Int, startIndex: Int, key: Char): String {
            // DecoderState.index is shared state, so calls are serialized. startIndex +
            // resultLength must not exceed keyChars.size, or indexing throws.
            synchronized(DecoderState.lock) {
                // Output char i is keyChars[startIndex + i] XOR the low 32 bits of i * keySeed XOR
                // key. The mask is zero for i = 0, and toChar keeps the low 16 bits.
                val resultChars = CharArray(resultLength)
                val keyChars = keyChars
                DecoderState.index = 0
                while (DecoderState.index < resultLength) {
                    val i = DecoderState.index
                    val mask = (i * keySeed).toInt()
                    val keyIndex = startIndex + i
                    val keyChar = keyChars[keyIndex].code
                    val keyCharDecrypted = keyChar xor mask
                    val resultChar = keyCharDecrypted xor key.code
                    resultChars[i] = resultChar.toChar()
                    DecoderState.index++
                }
                return String(resultChars)
            }
        }

        private fun createViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
            // viewType 2 inflates the event layout; any other value inflates the header layout.
            val view = if (viewType == 2)
                LayoutInflater.from(parent.context).inflate(R.layout.event_item, parent, false)
            else
                LayoutInflater.from(parent.context).inflate(R.layout.event_item_header, parent, false)
            return EventViewHolder(view)
        }

        private fun bindImage(holder: EventViewHolder, row: EventRowInfo) {
            val event = row.event
            // The event wins over the invitation. A row with neither throws on !!, so this is only
            // reached for non-header rows. With no nodeUrl, the image view is left as it was.
            val nodeUrl = if (event != null) event.nodeUrl else row.invitation!!.nodeUrl
            val eid = if (row.event != null) row.event!!.eid else row.invitation!!.eid
            if (nodeUrl != null) {
                ImageLoader.load(EventImageUrls.forEvent(nodeUrl + "/api/v1/", eid), holder.eventIcon, null,
                        R.drawable.event_placeholder, null, false, false, false, null, null)
            }
        }

        /**
         * Removes currently selected event from beginning of the list.
         *
         * @param rows - list of EventRowInfo
         */
        @JvmStatic
        fun removeHeaderIfFirst(rows: MutableList<EventRowInfo>) {
            // Only the first element is checked and removed, and only when its status() is
            // SELECTED.
            if (rows.isNotEmpty() && rows[0].status() === EventTimeStatus.SELECTED) {
                rows.removeAt(0)
            }
        }

        @JvmStatic
        fun buildCategories(categories: MutableList<InvitationResponse.Category>?) {
            var categories = categories
            if (categories == null) {
                categories = mutableListOf()
            }

            categories.add(makeCategory(EventTimeStatus.SELECTED, -1))
            categories.add(makeCategory(EventTimeStatus.TESTING, 1000))
            categories.add(makeCategory(EventTimeStatus.CURRENT, 1001))
            categories.add(makeCategory(EventTimeStatus.UPCOMING, 1002))
            categories.add(makeCategory(EventTimeStatus.PAST, 1003))
            categories.add(makeCategory(EventTimeStatus.UNKNOWN, 9999))

            Collections.sort(categories)

            EventListAdapter.categories.clear()
            sections.clear()
            for (category in categories) {
                EventListAdapter.categories[category.id] = category

                // Ids are lowercase while enum names are uppercase, so the id is uppercased before
                // comparing; the selected category gets no section header.
                if (category.id.uppercase() == EventTimeStatus.SELECTED.name) {
                    continue
                }

                val sectionRow = EventRowInfo(category.id)
                sectionRow.title = category.getName()
                sectionRow.category = category.id
                EventListAdapter.sections[category.id] = Pair(category, sectionRow)
            }
        }

        private fun makeCategory(status: EventTimeStatus, order: Int): InvitationResponse.Category {
            val timeStatus = InvitationResponse.Category()
            // For example, UPCOMING gets the id "upcoming" and the translated name of
            // "eventslist.sections.future_events". SELECTED and UNKNOWN both use the "unknown"
            // key.
            timeStatus.id = status.name.lowercase()
            timeStatus.order = order
            val statusKey = when (status) {
                EventTimeStatus.TESTING -> "testing_event"
                EventTimeStatus.CURRENT -> "ongoing_events"
                EventTimeStatus.UPCOMING -> "future_events"
                EventTimeStatus.PAST -> "past_events"
                else -> "unknown"
            }
            timeStatus.name = ServiceLocator.translator().translate("eventslist.sections." + statusKey)
            return timeStatus
        }

        @JvmStatic
        fun fromPrireRoEvent(event: PrireRoEvent?): EventRowInfo? {
            if (event == null) {
                return null
            }

            val row = EventRowInfo(EventRowInfo.Type.EVENT, event.eid, event.pid)
            row.event = event
            row.title = if (event.eventDescription.containsKey("title"))
                ServiceLocator.translator().resolve("title", event.eventDescription,
                        null, true)
            else
                event.eid
            row.startDate = event.startDateTime
            row.endDate = event.endDateTime
            row.timezone = event.timeZone
            row.category = event.categoryId
            row.selectedStage = EventRowInfo.StageStatus.fromStage(event.stage)
            return row
        }

        @JvmStatic
        fun fromInvitation(invitation: Invitation): EventRowInfo {
            val row = EventRowInfo(EventRowInfo.Type.INVITATION, invitation.eid, invitation.pid)
            val objectMapper = ObjectMapperFactory.getObjectMapper()

            row.invitation = invitation

            // The invitation is turned into a Map through Jackson so the translator can resolve
            // its "title" and "subtitle" keys. A null field gives an empty string, not a lookup.
            row.title = if (invitation.title != null)
                ServiceLocator.translator().resolve("title",
                        objectMapper.convertValue(invitation, Map::class.java) as Map<String, Any?>,
                        null, true)
            else
                ""

            row.subtitle = if (invitation.subtitle != null)
                ServiceLocator.translator().resolve("subtitle",
                        objectMapper.convertValue(invitation, Map::class.java) as Map<String, Any?>,
                        null, true)
            else
                ""

            // startDate and endDate are seconds since the epoch; for example, 90 becomes 90000 ms.
            row.startDate = DateTime(TimeUnit.SECONDS.toMillis(invitation.startDate.toLong()))
            row.endDate = DateTime(TimeUnit.SECONDS.toMillis(invitation.endDate.toLong()))
            // Joda's forID throws IllegalArgumentException for an id it does not recognize.
            if (invitation.timezone != null) {
                row.timezone = DateTimeZone.forID(invitation.timezone)
            }
            row.category = invitation.categoryId
            row.selectedStage = EventRowInfo.StageStatus.fromStage(invitation.stage)
            return row
        }

        /**
         * Only four filter types map to a status; null and every other type mean no status filter.
         */
        private fun filterCategory(type: EventListFilterLayout.FilterType?): EventTimeStatus? {
            if (type == null) {
                return null
            }

            return when (type) {
                EventListFilterLayout.FilterType.ONGOING -> EventTimeStatus.CURRENT
                EventListFilterLayout.FilterType.FUTURE -> EventTimeStatus.UPCOMING
                EventListFilterLayout.FilterType.PAST -> EventTimeStatus.PAST
                EventListFilterLayout.FilterType.TESTING -> EventTimeStatus.TESTING
                else -> null
            }
        }

        /**
         * Keeps the rows mapped to true. Null input gives null, but filter always passes the
         * non-null result of filterMap.
         */
        private fun filterList(filterRules: Map<EventRowInfo, Boolean>?): MutableList<EventRowInfo>? {
            if (filterRules == null) {
                return null
            }
            return filterRules
                    .filter { it.value }
                    .keys
                    .toMutableList()
        }

        // Shows a section header only when some non-header row belongs to its category
        private fun sectionVisibility(eventRows: List<EventRowInfo>): Map<EventRowInfo, Boolean> {
            // Every section gets an entry, so a category with no rows gets false and its header is
            // removed. Each check scans the rows, so the cost is sections times rows.
            val visibility: MutableMap<EventRowInfo, Boolean> = HashMap()
            for (section in sections.values) {
                val sectionRow = section.second
                var hasRows = false
                for (row in eventRows) {
                    if (row.type === EventRowInfo.Type.HEADER) {
                        continue
                    }
                    if (row.resolveCategory(categories, sections)
                            === sectionRow.resolveCategory(categories, sections)) {
                        hasRows = true
                        break
                    }
                }
                visibility[sectionRow] = hasRows
            }
            return visibility
        }
    }

}
