/*
 * Renders an agenda row that can expand to show nested slot rows inline, loading those rows once
 * on the first expand. bindToViewHolder fills the master row's views and, based on the expanded
 * flag, either draws the cached inlineRows or clears the list; onClick flips that flag. When no
 * rows are cached, displaySlotRows hands off to loadSlotsFromDs, which builds a flow from slotDs
 * (inline Enum data, or a GET or POST request with a stored-response fallback), takes its first
 * list on the main thread and caches it in inlineRows. The list view's tag records which row last
 * bound a binding, so a late result is drawn only while the binding still belongs to this row.
 */
package com.prirero.android.models.agenda

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter.MasterAgendaViewHolder
import com.prirero.android.databinding.RowAgendaMasterBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import common.ErrorReporter
import core.AppScriptBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import o.ClassProvider
import o.EventRepository
import o.ServiceLocator
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Expansion state and loaded child rows live on the row model, not the view holder, so a recycled
 * holder is rebuilt from them on every bind.
 */
class MasterAgendaRowInfo constructor() : BaseAgendaRowInfo() {

    companion object {
        private const val serialVersionUID = -9032894892149478369L
    }

    /**
     * Stays null until a load delivers a list; null makes displaySlotRows load instead of draw,
     * while an empty list draws no rows and is never reloaded.
     */
    var inlineRows: List<BaseAgendaRowInfo>? = null
        private set

    /**
     * Dereferenced with !! in loadSlotsFromDs, so it must be set before a row with null inlineRows
     * is expanded.
     */
    private var slotDs: DataSource? = null

    /**
     * Comes from JSON; onClick flips it, and a load that yields no list resets it to false.
     */
    private var expanded: Boolean = false

    @JsonProperty("in_slots_ds")
    fun setSlotDs(slotDs: DataSource?) {
        this.slotDs = slotDs
    }

    @JsonProperty("expanded")
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }


    /**
     * Every view is reset because holders are recycled: the list is emptied and tagged with this
     * row, the spinner is hidden, and the arrow is rotated without animation to 180 when expanded
     * or 0 when collapsed. Holders of any other type are ignored.
     */
    override fun bindToViewHolder(holder: BaseAgendaRowViewHolder, position: Int) {

        if (holder is MasterAgendaViewHolder) {

            val binding = holder.binding

            binding.apply {
                startTime.text = start
                endTime.text = end
                title.text = this@MasterAgendaRowInfo.title
                title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

                hideSubtitleIfNullOrEmpty(this)

                list.removeAllViews()
                list.tag = this@MasterAgendaRowInfo
                progressBar.visibility = View.GONE
                expandCollapse.visibility = View.VISIBLE

                // If expanded but inlineRows is still null, displaySlotRows starts a load here and
                // shows the spinner again over the GONE set above.
                if (expanded) {
                    expandCollapse.rotation = 180f
                    displaySlotRows(inlineRows, this)
                } else {
                    expandCollapse.rotation = 0f
                    hideSlots(this)
                }

                progressBar.indeterminateDrawable.setColorFilter(Color.BLACK,
                        PorterDuff.Mode.SRC_ATOP)

                // ================================ Style
                themeForContrastMode(this)
            }
        }
    }

    private fun themeForContrastMode(binding: RowAgendaMasterBinding) {
        Themer.applyView(binding.rowAgendaContainer, NullNode.getInstance(), ContrastModeColor.Background1)
        Themer.applyTextView("", binding.startTime, NullNode.getInstance(), ContrastModeColor.Foreground2)
        Themer.applyTextView("", binding.endTime, NullNode.getInstance(), ContrastModeColor.Foreground2)
        Themer.applyTextView("", binding.subtitle, NullNode.getInstance(), ContrastModeColor.Foreground2)
        Themer.applyTextView("", binding.title, NullNode.getInstance(), ContrastModeColor.Foreground1)
    }

    /**
     * isEmpty is true for both null and zero-length text, so the view is hidden in either case and
     * its old text is left as it was.
     */
    private fun hideSubtitleIfNullOrEmpty(binding: RowAgendaMasterBinding) {
        if (TextUtils.isEmpty(subtitle)) {
            binding.subtitle.visibility = View.GONE
        } else {
            binding.subtitle.visibility = View.VISIBLE
            binding.subtitle.text = this.subtitle
        }
    }

    // Expands or collapses the inline slot rows
    fun onClick(binding: RowAgendaMasterBinding) {
        // Expanding does not rotate the arrow here; displaySlotRows does after drawing, or the
        // load does once it succeeds. Collapsing animates the arrow back to 0 and removes the
        // children but keeps inlineRows, so the next expand draws without loading.
        if (!expanded) {
            // If not expanded, then show them and then animate on the group show
            expanded = true
            displaySlotRows(inlineRows, binding)
        } else {
            // already expanded -> close everything
            expanded = false
            binding.expandCollapse.visibility = View.VISIBLE
            binding.expandCollapse.animate().rotation(0f).interpolator = AccelerateDecelerateInterpolator()
            hideSlots(binding)
        }
    }

    private fun hideSlots(binding: RowAgendaMasterBinding) {
        binding.list.removeAllViews()
    }

    /**
     * Creates a new view holder for each child on every call; no child holders are reused between
     * expands.
     */
    private fun displaySlotRows(agendaRows: List<BaseAgendaRowInfo>?,
                                binding: RowAgendaMasterBinding) {

        // Rendering from already loaded list
        if (agendaRows != null) {

            // Cleared first so that drawing again, for example after a collapse and re-expand,
            // does not append duplicates.
            binding.list.removeAllViews()

            // Nested master rows toggle through their own binding, other rows perform their actions
            agendaRows.forEachIndexed { n, row ->
                val viewHolder = AgendaRowType.fromViewType(AgendaRowType.fromTypeString(row.rowType).viewType).createViewHolder(binding.list)
                // The holder comes from mapping the row's rowType string to a view type and back
                // to a row type, created with the list as parent. Each child's position is its
                // index within this master's inline list.
                row.bindToViewHolder(viewHolder, n)

                // Set the click listener
                viewHolder.itemView.setOnClickListener {
                    // If the viewHolder is a master type then we can present that data and pass on ( so inner/async/loading stuff is handled )
                    if (viewHolder is MasterAgendaViewHolder) {
                        (row as MasterAgendaRowInfo).onClick(viewHolder.binding)
                    } else {
                        // Other rows just perform each of their actions
                        row.actions?.forEach { actInfo ->
                            AppScriptBridge.send(actInfo)
                        }
                    }
                }
                // Clicking a master child toggles it through its own onClick and binding, so it
                // can load its own slots; the cast depends on a master holder only being created
                // for a MasterAgendaRowInfo. Any other child sends each of its actions to
                // AppScriptBridge in order, and does nothing when actions is null.
                binding.list.addView(viewHolder.itemView)
            }
            // Rotates to 180 even when the list has no rows.
            binding.expandCollapse.animate().rotation(180f).interpolator = AccelerateDecelerateInterpolator()
        } else {
            // Lazily load the slot rows
            loadSlotsFromDs(binding)
        }
    }

    /**
     * Shows the spinner in place of the arrow, then runs the load in the application scope on the
     * main dispatcher, so it can finish after the holder has been rebound; the tag check at the
     * end covers that case.
     */
    private fun loadSlotsFromDs(binding: RowAgendaMasterBinding) {
        binding.progressBar.visibility = View.VISIBLE
        binding.expandCollapse.visibility = View.INVISIBLE

        ServiceLocator.applicationScope.launch(Dispatchers.Main) {
            // ============= Slot rows loading
            val slotSourceFlow: Flow<List<BaseAgendaRowInfo>>

            // Throws NullPointerException inside the coroutine when slotDs was never set.
            val docLoader = SourceLoader.forDataSource(slotDs!!)

            // An Enum source carries its rows inline: the source value is converted to rows with
            // Jackson on the loader's dispatcher, with no request and no active event needed.
            if (DataSource.Type.Enum == docLoader.dataSource.sourceType) {
                val typeRef = object : TypeReference<List<BaseAgendaRowInfo>>() {}
                slotSourceFlow = flow<List<BaseAgendaRowInfo>> { emit(ObjectMapperFactory.getObjectMapper().convertValue(docLoader.dataSource.source, typeRef)) }
                        .flowOn(docLoader.dispatcher)
            } else if (!docLoader.repository.hasActiveEvent()) {
                // With no active event there is no node URL or eid to build a request from, so the
                // flow completes empty, firstOrNull yields null and the row collapses.
                slotSourceFlow = emptyFlow()
            } else {
                val eventInfo = docLoader.repository.activeEvent
                val renderedHeaders = docLoader.getRenderedHeaders()
                val method: String
                val renderedParams: Map<String, Any?>?
                val sourceUrl: String

                // Only JavaScript and URL sources are handled; any other type throws here in the
                // coroutine, outside the flow catch below, so it is not reported through
                // ErrorReporter.
                when (docLoader.dataSource.sourceType) {
                    DataSource.Type.JavaScript -> {
                        val nodeUrl = eventInfo.nodeUrl
                        val eid = eventInfo.eid
                        // The rendered script result, with the event's node URL and eid, is passed
                        // to a static write method found by reflection, which returns the full
                        // request URL.
                        val jsResult = docLoader.getRenderedString(docLoader.dataSource.jsPath)
                        // Resolved through reflection
                        sourceUrl = try {
                            (ClassProvider.loadClass(-1 - MotionEvent.axisFromString(""), 32 - TextUtils.indexOf("", "", 0, 0),
                                    (TextUtils.indexOf("", '0', 0) + 1).toChar()) as Class<*>)
                                    .getMethod("write", String::class.java, String::class.java, String::class.java)
                                    .invoke(null, nodeUrl, eid, jsResult) as String
                        } catch (e: Throwable) {
                            // A failure inside the reflected method arrives wrapped in
                            // InvocationTargetException, so its cause is rethrown to surface the
                            // real error; an error with no cause is rethrown unchanged.
                            throw e.cause ?: e
                        }
                        renderedParams = docLoader.getRenderedParams()
                        // JavaScript sources are always sent as POST, with the rendered params as
                        // the body.
                        method = "POST"
                    }
                    DataSource.Type.URL -> {
                        // Upper-casing lets a configured "get" match "GET" below; a null method
                        // matches neither branch and throws.
                        method = (docLoader.dataSource.method ?: "").uppercase(Locale.getDefault())
                        val nodeUrl = eventInfo.nodeUrl
                        val eid = eventInfo.eid
                        // Resolved through reflection
                        val baseUrl = try {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            (ClassProvider.loadClass(AndroidCharacter.getMirror('0').code - 48, MotionEvent.axisFromString("") + 33,
                                    (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()) as Class<*>)
                                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                    .invoke(null, nodeUrl, eid) as String?
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The reflected call supplies a base URL for the event and the rendered
                        // source path is appended to it; URL sources send no params.
                        sourceUrl = baseUrl + docLoader.getRenderedString(docLoader.dataSource.sourceUrl)
                        renderedParams = null
                    }
                    else -> throw IllegalStateException("Unknown ds type for: ${docLoader.docId} - ${docLoader.dataSource.sourceType}")
                }

                // GET and POST follow one pattern: parse the fetched response into rows, and if
                // fetching or parsing throws, switch to the stored response for the same request.
                // Both run on the repository's dispatcher.
                when (method) {
                    "GET" -> {
                        // GET
                        val repository = docLoader.repository
                        val typeRef = object : TypeReference<List<BaseAgendaRowInfo>>() {}
                        slotSourceFlow = flow<List<BaseAgendaRowInfo>> {
                            emitAll(SlotRowsLoadFlow(repository.loadGet(sourceUrl, renderedHeaders, false), typeRef))
                        }
                                .catch {
                                    // Catches errors from the fetch and from parsing alike; the
                                    // fallback is looked up by URL alone, using params hash 0.
                                    emitAll(repository.loadGetFallback(sourceUrl))
                                }
                                .flowOn(repository.dispatcher)
                    }
                    "POST" -> {
                        // POST
                        val repository = docLoader.repository
                        // Built once and shared by the request and its fallback, so the fallback
                        // is looked up by the hash of the same params map.
                        val postData = repository.buildParams(renderedParams ?: emptyMap<String, Any?>())
                        val typeRef = object : TypeReference<List<BaseAgendaRowInfo>>() {}
                        slotSourceFlow = flow<List<BaseAgendaRowInfo>> {
                            emitAll(SlotRowsLoadFlow(repository.loadPost(sourceUrl, postData, renderedHeaders, false), typeRef))
                        }
                                .catch {
                                    emitAll(repository.loadPostFallback(sourceUrl, postData))
                                }
                                .flowOn(repository.dispatcher)
                    }
                    else -> throw IllegalStateException("Unknown method type for: ${docLoader.docId}")
                }
            }

            // Errors are logged and swallowed; only the first emitted list is used, and a null or
            // missing result collapses the row again.
            val result = slotSourceFlow.catch { e -> ErrorReporter.report(e) }.firstOrNull()
            // A non-null list is cached even when the binding has moved on, so a later bind of
            // this row draws it; null clears expanded so the row next binds collapsed.
            if (result != null) inlineRows = result else expanded = false
            // Identity check against the tag set in bindToViewHolder: if the recycled binding now
            // shows another row, its views are left untouched.
            if (binding.list.tag === this@MasterAgendaRowInfo) {
                binding.progressBar.visibility = View.GONE
                binding.expandCollapse.visibility = View.VISIBLE
                if (result != null) {
                    binding.expandCollapse.animate().rotation(180f).interpolator = AccelerateDecelerateInterpolator()
                    // inlineRows is now non-null, so this call draws instead of starting another
                    // load.
                    displaySlotRows(inlineRows, binding)
                } else {
                    binding.expandCollapse.animate().rotation(0f).interpolator = AccelerateDecelerateInterpolator()
                }
            }
        }
    }
}

/**
 * The requests of a GET or POST slot source: the raw response the repository fetches (and stores),
 * and, when the request fails, the response it stored before for the same request.
 */
private fun EventRepository.loadGet(url: String, headers: Map<String, String>, cache: Boolean): Flow<Any?> =
        flow { emit(fetchAndStore("GET", url, null, headers, cache)) }

private fun EventRepository.loadPost(url: String, params: Map<String, Any>, headers: Map<String, String>, cache: Boolean): Flow<Any?> =
        flow { emit(fetchAndStore("POST", url, params, headers, cache)) }

/**
 * GET responses are looked up with params hash 0, POST responses with the hash of their params
 * map.
 */
private fun EventRepository.loadGetFallback(url: String): Flow<List<BaseAgendaRowInfo>> = storedRows(url, 0)

private fun EventRepository.loadPostFallback(url: String, params: Map<String, Any>): Flow<List<BaseAgendaRowInfo>> =
        storedRows(url, params.hashCode())

/**
 * Reads the stored response for the URL, params hash and the active event's appEIDPID (an empty
 * value when there is no event), takes only the first database emission so the flow completes, and
 * decodes it to rows on the repository's dispatcher.
 */
private fun EventRepository.storedRows(url: String, paramsHash: Int): Flow<List<BaseAgendaRowInfo>> =
        TypedFlow(BinaryStringFlow(database.prireRoDao().cachedResponse(url, paramsHash,
                if (hasActiveEvent()) activeEvent.appEIDPID else "").take(1)), SlotsTypeRef()).flowOn(dispatcher)
