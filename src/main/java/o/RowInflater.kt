/*
 * Builds and binds list rows for a nav doc. configure stores the doc and row type. fetchView
 * returns a container at once and loads the row values on the app scope. bindRows inflates or
 * reuses the container's children, binds data and applies the theme. Row values come either from
 * the data source's inline enum map or from a GET or POST request to a URL built for the active
 * event, and only the first emitted map is used. configure must run before fetchView, createView,
 * rowNode or bindRows, since they read the stored doc or row type through non-null assertions.
 */
package o

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.getDataFlow
import com.prirero.android.models.ds.postDataFlow
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import common.Logger
import common.NavEventDispatcher
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class RowInflater<H : RowInflater.RowHolder, I: BaseRowInfo>(
        protected val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper(),
) {
    /**
     * Holds the row's JSON node, set by fetchView. Theming reads it through nodeOrMissing.
     */
    var node: JsonNode? = null
    /**
     * Stays false until fetchView runs. bindData attaches a tap listener only when it is true, so
     * rows bound before any fetchView call do not respond to taps.
     */
    private var clickable: Boolean = false

    private var renderableDoc: RenderableNavDoc? = null
    fun renderableNavDoc() = renderableDoc

    private var rowType: RowRenderType? = null
    protected fun rowRenderType() = rowType

    /**
     * Each view is looked up by id and is null when the inflated layout lacks it, so binding and
     * theming skip the missing parts.
     */
    open class RowHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        @JvmField
        var title: TextView? = rowView.findViewById(R.id.title)

        @JvmField
        var subtitle: TextView? = rowView.findViewById(R.id.subtitle)

        @JvmField
        var image: ImageView? = rowView.findViewById(R.id.image)

        @JvmField
        var badge: TextView? = rowView.findViewById(R.id.badge)

        @JvmField
        var arrow: ImageView? = rowView.findViewById(R.id.image_arrow)

        @JvmField
        var backgroundImage: ImageView? = rowView.findViewById(R.id.backgroundImage)

        @JvmField
        var backgroundOverlay: View? = rowView.findViewById(R.id.backgroundOverlay)

        @JvmField
        var divider: View? = rowView.findViewById(R.id.horizontalDivider)
    }

    /**
     * Without a parent, a new vertical LinearLayout is built on the application context. The
     * returned container is the one that rows are later bound into.
     */
    fun fetchView(node: JsonNode?, parent: ViewGroup? = null): ViewGroup {
        val container = parent ?: MainApplication.instance.let { createLayout(it) }
        this.node = node
        clickable = true

        // Loading runs asynchronously on the app scope. The container is returned at once, either
        // empty or with its previous children, and rows are bound later on the main thread.
        ServiceLocator.applicationScope.launch {
            // Nothing loads until configure has stored a doc.
            val enhDoc = renderableNavDoc() ?: return@launch

            // The "eventslist" doc skips data loading and binds one row built from fixed title and
            // image keys.
            if (enhDoc.id == "eventslist") {
                val rowInfo = rowInfoFor(enhDoc,
                        mapOf("title" to "section_title.other_events", "img" to "icon.spotman.all-events"))
                withContext(Dispatchers.Main) { bindRows(this@RowInflater, container, mutableListOf(rowInfo!!)) }
                return@launch
            }

            val sourceLoader = enhDoc.sourceLoader ?: return@launch

            // Enum sources need no request. Jackson converts the inline source value into a map on
            // the loader's dispatcher.
            val rowFlow: Flow<Map<String, Any>?> = if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                val enumType = object : TypeReference<Map<String, Any>>() {}
                flow<Map<String, Any>?> {
                    emit(ObjectMapperFactory.getObjectMapper().convertValue(sourceLoader.dataSource.source, enumType))
                }.flowOn(sourceLoader.dispatcher)
            } else if (!sourceLoader.repository.hasActiveEvent()) {
                // With no active event, the flow emits nothing, firstOrNull yields null, and
                // nothing is bound.
                emptyFlow()
            } else {
                val event = sourceLoader.repository.activeEvent
                val renderedHeaders = sourceLoader.getRenderedHeaders()

                val method: String
                val url: String
                val params: Map<String, Any>?
                when (sourceLoader.dataSource.sourceType) {
                    // JavaScript sources build their URL from the event's node URL, its eid and
                    // the rendered JS path. They are always sent as POST with the rendered params.
                    DataSource.Type.JavaScript -> {
                        val nodeUrl = event.nodeUrl
                        val eid = event.eid
                        val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                        // The URL builder class is resolved and invoked reflectively
                        url = try {
                            (ClassProvider.loadClass(
                                    ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 1,
                                    32 - (ViewConfiguration.getTapTimeout() shr 16),
                                    View.MeasureSpec.getSize(0).toChar()) as Class<*>)
                                    .getMethod("write", String::class.java, String::class.java, String::class.java)
                                    .invoke(null, nodeUrl, eid, jsPath) as String
                        } catch (e: Throwable) {
                            // Reflection wraps an exception thrown by the invoked method, so
                            // rethrowing its cause surfaces the method's own error.
                            throw e.cause ?: e
                        }
                        params = sourceLoader.getRenderedParams()
                        method = "POST"
                    }
                    DataSource.Type.URL -> {
                        // A null method becomes an empty string, which then fails the check for
                        // POST further down.
                        method = (sourceLoader.dataSource.method ?: "").uppercase()
                        val nodeUrl = event.nodeUrl
                        val eid = event.eid
                        // The base URL builder class is resolved and invoked reflectively
                        val baseUrl = try {
                            (ClassProvider.loadClass(
                                    KeyEvent.keyCodeFromString(""),
                                    TextUtils.getOffsetAfter("", 0) + 32,
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>)
                                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                    .invoke(null, nodeUrl, eid) as String?
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        url = baseUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                        // URL sources send no body params, so a POST of this kind sends an empty
                        // map.
                        params = null
                    }
                    else -> throw IllegalStateException(
                            "Unknown ds type for: ${sourceLoader.docId} - ${sourceLoader.dataSource.sourceType}")
                }

                // When a request fails, the response stored for the same request is used.
                if (method == "GET") {
                    sourceLoader.repository.getDataFlow<Map<String, Any>?>(url, renderedHeaders, true)
                } else {
                    if (method != "POST") {
                        throw IllegalStateException("Unknown method type for: ${sourceLoader.docId}")
                    }
                    sourceLoader.repository.postDataFlow<Map<String, Any>?>(url, params ?: emptyMap(), renderedHeaders, true)
                }
            }

            // catch covers only errors raised while collecting the flow, which it logs and
            // swallows, leaving firstOrNull with null so nothing is bound. Exceptions thrown above
            // while the flow is being built happen before catch applies.
            val results = rowFlow
                .catch { Logger.log(it) }
                .firstOrNull() ?: return@launch

            // The loaded map yields one row info, which is bound as a single-item list.
            val rowInfo = rowInfoFor(enhDoc, results)
            // Views are touched only on the main thread; the rows are loaded on the app scope's.
            withContext(Dispatchers.Main) { bindRows(this@RowInflater, container, mutableListOf(rowInfo!!)) }
        }
        return container
    }

    /**
     * The row is inflated without being attached (attachToRoot is false), so the caller decides
     * where to add it. Subclasses may override this to inflate differently.
     */
    protected open fun inflateRow(layoutId: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    fun createView(parent: ViewGroup): View {
        // This relies on configure having stored a row type.
        return inflateRow(rowType!!.resourceId, parent)
    }

    @Suppress("UNCHECKED_CAST")
    open fun createHolder(rowView: View): H{
        return RowHolder(rowView) as H
    }

    fun inflate(parent: ViewGroup, layoutId: Int): View {
        return inflateRow(layoutId, parent)
    }

    open fun bindData(holder: H, info: I) {

        setText(info.title, holder.title)
        setText(info.subtitle, holder.subtitle)

        holder.badge?.let {
            val badgeText = info.badge
            // A badge of a single space is shown with whatever text it already has. Any other
            // value is parsed as a number: "3.7" shows "3", while "0", blank or null hides the
            // badge but keeps its space in the layout.
            when (badgeText) {
                " " -> it.visibility = View.VISIBLE
                else -> {
                    val badgeNumberString =
                            badgeText?.trim()?.takeIf { it.isNotEmpty() }
                                    ?.let { CouchTyper.toFloat(it) }
                                    ?.let { if (it == 0F) "" else it.toInt().toString() }
                                    .orEmpty()

                    if (badgeNumberString.isEmpty()) it.visibility = View.INVISIBLE else {
                        it.text = badgeNumberString
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Empty URL strings become null, so loadImage treats them as missing.
        loadImage(info.img?.takeUnless {it.isEmpty()},
                holder.image,
                info,
                info.placeholderImg?.takeUnless {it.isEmpty()})

        if (clickable) {
            val renderValues = info.renderValues
            val itemView = holder.itemView
            val context = itemView.context
            itemView.setOnClickListener {
                val enhDoc = renderableNavDoc()!!
                // findFragment throws when the view belongs to no fragment. That case becomes
                // null, and the tap then does nothing.
                val fragment = try { FragmentManager.findFragment<Fragment>(itemView) } catch (e: IllegalStateException) { null }
                (fragment as? CoreFragment)?.executeEvents(enhDoc.navEventSpecs, null, renderValues ?: RenderValues())
            }
        }
        holder.itemView.visibility = View.VISIBLE
    }

    /**
     * Open, so subclasses can load images differently. The image URL and the placeholder are each
     * null or non-empty when passed from bindData.
     */
    open fun loadImage(imageUrl: String?,
            imageView: ImageView?,
            info: I,
            placeHolderUrl: String?
    ) {

        // With neither URL, the image is cleared but its visibility is left unchanged.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(placeHolderUrl)) {
            imageView?.setImageBitmap(null)
            return
        }

        imageView?.apply {
            visibility = View.VISIBLE

            // A view tagged with no_placeholder is cleared instead of loaded.
            if (getTag(R.id.no_placeholder) != null) {
                setImageBitmap(null)
                return
            }

            // The placeholder is passed as failUrl, so it is loaded only when the main URL fails.
            ImageLoader.load(imageUrl, this, failUrl = placeHolderUrl)
        }
    }

    /**
     * MissingNode lets theme lookups run even before fetchView has set a node.
     */
    protected fun nodeOrMissing(): JsonNode {
        return node ?: MissingNode.getInstance()
    }

    protected open fun rowNode(): JsonNode {

        // The theme picks the row style from the row type, the node and the doc's row override.
        // This requires a configured doc.
        return themeHelper.theme.getRow(rowType, nodeOrMissing(), renderableNavDoc()!!.rowThemeOverride)
    }

    open fun applyTheme(holder: H, info: I) {
        val row = rowNode()
        // When no row type is set, the map is empty and each color lookup below yields null.
        val colors: Map<String, ContrastModeColor> = rowRenderType()?.let { RowColors.colorsFor(it) } ?: emptyMap()

        Themer.applyView(holder.itemView, row, colors["background"])
        holder.title?.let { Themer.applyTextView("title", it, row, colors["title"]) }
        holder.subtitle?.let { Themer.applyTextView("subtitle", it, row, colors["subtitle"]) }
        holder.badge?.let { Themer.applyTextView("badge", it, row, colors["badge"]) }
        holder.arrow?.let { Themer.applyDisclosure("list_row", it, row) }
        holder.image?.let { Themer.applyImageView("image_view", it, row) }
        // The divider is themed with the "title" key, not a key of its own.
        holder.divider?.let { Themer.applyViewWithKey("title", it, row, colors["divider"]) }

    }

    /**
     * Although doc is nullable, it must be non-null here because it is asserted on the next steps.
     */
    fun configure(doc: RenderableNavDoc?, rowType: RowRenderType) {
        renderableDoc = doc

        val renderType = renderableNavDoc()!!
        // Docs that use a grid layout get renderCellLayout called on the row type, and all others
        // get renderRowLayout. This happens before the row type is stored.
        when {
            (renderType as? DecoratedNavDoc)?.useGridLayout() == true -> rowType.renderCellLayout()
            else -> rowType.renderRowLayout()
        }

        this.rowType = rowType
    }


    @Suppress("UNCHECKED_CAST")
    private fun rowInfoFor(doc: RenderableNavDoc, values: Map<String, Any?>): I? =
        doc.rowRenderType.getRowInfoCalculator<BaseRowInfo>(doc)?.preCalculateRow(RenderValues(values)) as I?

    companion object {

        @JvmField
        protected val TAG = RowInflater::class.java.simpleName

        // One ThemeHelper instance is shared by all inflaters through rowNode.
        private val themeHelper: ThemeHelper = ThemeHelper.getInstance()

        // The layout matches the parent's width and wraps its height, stacking rows vertically.
        private fun createLayout(context: Context): ViewGroup = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            orientation = LinearLayout.VERTICAL
        }

        /**
         * A row tap (ActionHandlerClickListener): the doc's nav events run with the row's values.
         */
        @JvmStatic
        fun performAction(renderer: RowInflater<*, *>, renderValues: RenderValues?, context: Context) {
            // This requires a renderer that has already been configured with a doc.
            NavEventDispatcher.dispatch(renderer.renderableNavDoc()!!.navEventSpecs, null, renderValues ?: RenderValues(), context)
        }

        /**
         * A row tap (EncodingClickListener): the nav events of the row's screen run with the row's
         * values, as a list screen's row tap does.
         */
        @JvmStatic
        fun onRowClick(holder: RowHolder, info: BaseRowInfo) {
            // Unlike bindData's listener, this uses the nav doc held by the NavFragment, not the
            // renderer's doc.
            val fragment = try { FragmentManager.findFragment<Fragment>(holder.itemView) } catch (e: IllegalStateException) { null }
            (fragment as? NavFragment<*, *>)?.let { it.executeEvents(it.navDoc!!.navEventSpecs, null, info.renderValues ?: RenderValues()) }
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <H : RowHolder, I: BaseRowInfo> bindRows(renderer: RowInflater<H,I>, parentLayout: ViewGroup, rowInfos: List<BaseRowInfo?>) {
            // The container is hidden when there are no rows or when the first row's "visible"
            // value is false. For example, a single row with visible=false hides the whole
            // container.
            parentLayout.visibility = if (
                    rowInfos.isEmpty() || rowInfos[0]?.renderValues?.get("visible") == false
            ) View.GONE
            else View.VISIBLE

            for (i in rowInfos.indices) {
                val rowInfo = rowInfos[i] as I

                // Existing children are reused by index, and missing ones are inflated and
                // appended.
                var view: View? = parentLayout.getChildAt(i)
                val holder: H = if (view == null) {
                    view = renderer.inflate(parentLayout, renderer.rowType!!.resourceId)
                    parentLayout.addView(view)
                    renderer.createHolder(view)
                } else {
                    // A reused view gets the theme once before bindData and once more after it.
                    val h = renderer.createHolder(view)
                    renderer.applyTheme(h, rowInfo)
                    h
                }

                renderer.bindData(holder, rowInfo)

                renderer.applyTheme(holder, rowInfo)
            }

            // Surplus children are removed from the end. For example, with 5 children and 2 rows,
            // indices 4, 3 and 2 are removed.
            for (i in parentLayout.childCount - 1 downTo rowInfos.size) {
                parentLayout.removeViewAt(i)
            }
        }

        // Text is capped at maxLines × 150 characters. For example, with maxLines 2 a
        // 450-character text is cut to 300 with an end ellipsis. Empty text or a maxLines of 0
        // hides the view without changing its text, and contentDescription is always set to the
        // possibly truncated text.
        private fun setText(text: String, textView: TextView?) {
            textView?.apply {
                var truncatedText = text

                if (!TextUtils.isEmpty(truncatedText) && maxLines > 0) {
                    val rowMaxLine = maxLines * 150

                    // A very large maxLines can make the product overflow to zero or a negative
                    // value. In that case no truncation happens.
                    if (rowMaxLine > 0 && truncatedText.length > rowMaxLine) {
                        truncatedText = truncatedText.substring(0, rowMaxLine)
                        ellipsize = TextUtils.TruncateAt.END
                    }

                    this.text = truncatedText
                    visibility = View.VISIBLE
                } else {
                    visibility = View.INVISIBLE
                }

                contentDescription = truncatedText
            }
        }
    }


}
