/*
 * Builds and manages one content block's view: it holds the block's info and gets its data either
 * embedded in that info or loaded lazily from a data source (enum, JavaScript or URL) on the
 * application coroutine scope. It also creates and sizes the view holder, fills in the title and
 * actions, applies the theme and listens for reload broadcasts. Calls must come in order:
 * initInfo, then createNewBlockView or withViewHolder, then loadLazyBlockData, and only after its
 * listener fires setupBlockView and themeBlockView. The loading latch and lazyblockData are shared
 * state that decide what getBlockData returns, and registerReloadTriggers is paired with
 * unregisterFromChanges.
 */
package com.prirero.android.models.block

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.prirero.android.appreload.AppReloadFilter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.utils.DoNotRenderValues
import com.prirero.android.utils.ReloadTriggers
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.appreload.receivers.SimpleAppReloadReceiver
import common.BlockContrastColors
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import o.ClassProvider
import o.EventRepository
import o.MainApplication
import o.TemplateRenderer
import o.ServiceLocator
import java.util.Arrays
import java.util.concurrent.CountDownLatch

/**
 * Base class for the classes that create an actual block view.
 *
 * All block contents extend BlockContent. The content holds the actions that can be triggered
 * by the block, and the type of those actions depends on the block.
 *
 * @param C the BlockContent class of the block
 * @param A the class for the actions of the given BlockContent
 * @param H the type of the view holder of the block
 */
abstract class BlockCreator<C : BlockContent, A, H : BlockCreator.BlockViewHolder> protected constructor() {

    /**
     * Null until the first load starts. A count of 1 means a load is running and 0 means it has
     * ended, so a new call may start another.
     */
    private var lazyDataLoadingLatch: CountDownLatch? = null
    /**
     * Data from the latest successful lazy load. It is only set by initBlockData and is read when
     * the info has no embedded data.
     */
    private var lazyblockData: BlockData<C, A>? = null
    /**
     * Theme directives from navigation, passed as the middle layer when blockDirectives is built.
     */
    @JvmField
    protected var navThemeDirectives: JsonNode? = null
    /**
     * Set by createNewBlockView and passed to the view holder factory.
     */
    @JvmField
    protected var elevated = false
    /**
     * The receiver from the latest registerReloadTriggers call, which unregisterFromChanges
     * removes.
     */
    private var updateReceiver: BaseAppReloadReceiver? = null
    /**
     * Almost every member dereferences this with !!, so initInfo must run before any of them.
     */
    @JvmField
    protected var blockInfo: BlockInfo<C, A>? = null

    /**
     * Must be set by createNewBlockView or withViewHolder before setup, theme or id changes, or
     * access throws.
     */
    lateinit var viewHolder: H

    /**
     * Replaced on each setupBlockView through newRenderValues.
     */
    var renderValues: RenderValues = RenderValues()
        private set

    /**
     * Subclass hook, run last in setupBlockView once the title is rendered.
     */
    protected abstract fun setupActions(): BlockCreator<C, A, H>

    /**
     * Makes block data available and then calls the listener. With embedded data this happens at
     * once on the caller's thread. Otherwise the listener runs on the main thread after a
     * background load, and not at all if the load yields nothing.
     */
    fun loadLazyBlockData(blockDataLoadedListener: BlockDataLoadedListener) {
        // Only a running load blocks a new call. A finished load (count 0) or no load (null) lets
        // this one proceed.
        val hasStartedLoading = lazyDataLoadingLatch?.count == 1L // indicates whether we've already started loading
        if (hasStartedLoading) return

        // Set before any branch, so getLazyBlockData stops throwing from here on, though it may
        // still return null.
        lazyDataLoadingLatch = CountDownLatch(1)

        if (blockInfo!!.embeddedBlockData != null) {
            lazyDataLoadingLatch!!.countDown()
            blockDataLoadedListener.onBlockDataLoaded()
        } else {
            // Captured locally so the completion handler counts down this load's latch even after
            // a later call has replaced the field.
            val latch = lazyDataLoadingLatch!!
            // However the coroutine ends (early return, error or cancellation), invokeOnCompletion
            // counts the latch down so the block can load again.
            ServiceLocator.applicationScope.launch {
                val sourceLoader = blockInfo?.sourceLoader ?: return@launch
                // The type the block's data is read as comes from its info, which knows the
                // block's content and actions.
                @Suppress("UNCHECKED_CAST")
                val reference = blockInfo!!.lazyDataType as TypeReference<BlockData<C, A>?>
                // Enum sources are read by LazyBlockEnumLoad on the loader's own dispatcher and
                // need no active event.
                val flow: Flow<BlockData<C, A>?>? = if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                    flow { LazyBlockEnumLoad(sourceLoader, reference).invoke(this) }.flowOn(sourceLoader.dispatcher)
                } else if (!sourceLoader.repository.hasActiveEvent()) {
                    emptyFlow()
                } else {
                    val eventData: PrireRoEvent = sourceLoader.repository.activeEvent // get event data
                    val renderedHeaders = sourceLoader.getRenderedHeaders()

                    // get url to make the request to
                    val url: String
                    val method: String
                    val params: Map<String, Any>?
                    when (sourceLoader.dataSource.sourceType) {
                        // Builds the request URL reflectively from the node URL, event id and
                        // rendered script path, then sends the rendered params as a POST.
                        DataSource.Type.JavaScript -> {
                            val nodeUrl = eventData.nodeUrl
                            val eid = eventData.eid
                            val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                            // node API app script URL
                            url = try {
                                (ClassProvider.loadClass(ViewConfiguration.getFadingEdgeLength() shr 16,
                                        TextUtils.getTrimmedLength("") + 32,
                                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()) as Class<*>)
                                        .getMethod("write", String::class.java, String::class.java, String::class.java)
                                        .invoke(null, nodeUrl, eid, jsPath) as String
                            } catch (e: Throwable) {
                                // Reflective invoke wraps failures in InvocationTargetException,
                                // so the underlying cause is rethrown when there is one.
                                throw e.cause ?: e
                            }
                            params = sourceLoader.getRenderedParams()
                            method = "POST"
                        }
                        DataSource.Type.URL -> {
                            // The configured method is uppercased, so "get" works. A missing
                            // method becomes "" and reaches the IllegalStateException below.
                            method = sourceLoader.dataSource.method?.uppercase() ?: ""
                            val nodeUrl = eventData.nodeUrl
                            val eid = eventData.eid
                            // base URL built from the node URL and the event id
                            val baseUrl = try {
                                (ClassProvider.loadClass(TextUtils.indexOf("", ""),
                                        32 - View.getDefaultSize(0, 0),
                                        (ViewConfiguration.getScrollBarSize() shr 8).toChar()) as Class<*>)
                                        .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                        .invoke(null, nodeUrl, eid) as String?
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // The rendered source URL is appended to the base URL, which comes
                            // reflectively from the node URL and event id.
                            url = baseUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                            params = null
                        }
                        else -> throw IllegalStateException("Unknown ds type for: ${sourceLoader.docId.toString()} - ${sourceLoader.dataSource.sourceType.toString()}")
                    }

                    // GET and POST both fall back to LazyBlockStoredFallback when the request
                    // fails. GET passes an empty body to it, and POST passes the same body it
                    // sent.
                    when (method) {
                        "GET" -> {
                            val repository = sourceLoader.repository
                            flow { LazyBlockGetLoad(repository, url, renderedHeaders, false, reference).invoke(this) }
                                    .catch { error -> LazyBlockStoredFallback(repository, url, emptyMap<String, Any>(), reference).invoke(this, error) }
                                    .flowOn(repository.dispatcher)
                        }
                        "POST" -> {
                            val repository = sourceLoader.repository
                            // Null params, as from the URL branch, are treated as an empty map.
                            val body = repository.buildParams(params ?: emptyMap<String, Any>())
                            ConvertedPostFlow(repository, url, body, renderedHeaders, false, reference)
                                    .catch { error -> LazyBlockStoredFallback(repository, url, body, reference).invoke(this, error) }
                        }
                        else -> throw IllegalStateException("Unknown method type for: " + sourceLoader.docId)
                    }
                }
                flow ?: return@launch

                // a failed load ends without data
                val guardedFlow = flow.catch { LoadLazyBlockDataErrorHandler().invoke(this, it) }

                // Only the first emitted value is used. A null or empty result ends the coroutine
                // without calling the listener.
                val data = guardedFlow.firstOrNull() ?: return@launch

                // Marks the load done before the main-thread handoff, so a reload arriving later
                // can start a fresh load.
                lazyDataLoadingLatch!!.countDown()
                // The block's views are set up by the listener, so it runs on the main thread.
                withContext(Dispatchers.Main) {
                    initBlockData(data)
                    blockDataLoadedListener.onBlockDataLoaded()
                }
            }.invokeOnCompletion { latch.countDown() }
        }
    }

    fun validate() {

    }

    /**
     * Only stores the info and does not clear loaded data, so the next getBlockData still prefers
     * the new info's embedded data.
     */
    fun initInfo(blockInfo: BlockInfo<C, A>?): BlockCreator<C, A, H> {
        this.blockInfo = blockInfo

        return this
    }


    /**
     * A null here throws, which is the only way lazyblockData could be set to null.
     */
    private fun initBlockData(lazyblockData: BlockData<C, A>?): BlockCreator<*, *, *> {
        if (lazyblockData == null) {
            throw RuntimeException("Null lazy block data for id: " + this.id)
        }
        this.lazyblockData = lazyblockData
        return this
    }

    fun withNavThemeDirectives(navThemeDirectives: JsonNode?): BlockCreator<*, *, *> {
        this.navThemeDirectives = navThemeDirectives
        return this
    }

    /**
     * Embedded data wins. Otherwise the lazy result is used, and !! throws while a started load
     * has not yet produced data.
     */
    open fun getBlockData(): BlockData<C, A> {
        return if (blockInfo!!.embeddedBlockData != null) blockInfo!!.embeddedBlockData!! else getLazyBlockData()!!
    }


    /**
     * Throws if loadLazyBlockData was never called. It returns null while a load is running or
     * after one yielded nothing.
     */
    private fun getLazyBlockData(): BlockData<C, A>? {
        if (lazyDataLoadingLatch == null) {
            throw RuntimeException("Lazy data loading was never started")
        }
        return lazyblockData
    }

    /**
     * Goes through getBlockData, so it carries the same load-order requirements.
     */
    val blockContent: C
        get() = getBlockData().content

    fun getBlockInfo(): BlockInfo<*, *>? {
        return blockInfo
    }

    val id: String
        get() = blockInfo!!.id

    val uiInfo: BlockInfo.UiInfo?
        get() {
            return blockInfo?.uiInfo
        }

    private fun getBlockType(): BlockType {
        return blockInfo!!.blockType
    }

    /**
     * Without a data source an empty ReloadTriggers is returned, so the filter from
     * registerReloadTriggers is built from it.
     */
    open fun getReloadTriggers(): ReloadTriggers =
            if (blockInfo!!.dataSource != null)
                blockInfo!!.dataSource.reloadTriggers
            else
                ReloadTriggers()


    val blockInputKey: String?
        get() = blockInfo!!.blockInputKey

    /**
     * @param forceElevate    if not null, used as the elevation of this block instead of the default card-like elevation
     * @return The instantiated block creator instance
     */
    @JvmOverloads
    fun createNewBlockView(blocksContainer: ViewGroup?, viewId: Int, forceElevate: Boolean? = null): BlockCreator<C, A, H> {
        // The view type is read before the holder is built so BlockType.fromViewType can pick the
        // matching holder factory.
        val viewType = blockInfo!!.blockType.viewType

        // An explicit forceElevate overrides both the block type default and the theme's card
        // flag.
        if (forceElevate != null) {
            elevated = forceElevate
        } else {
            // The default comes from the block type. A "card" entry in the embedded theme replaces
            // it, for example {"card": false} gives a flat block.
            elevated = blockInfo!!.blockType.isDefaultElevation()
            // When embedded data or its theme is missing, the exception is swallowed and the type
            // default stays.
            try {
                if (blockInfo!!.embeddedBlockData
                                .blockTheme
                                .has("card")) {
                    // override normal settings
                    elevated = blockInfo!!.embeddedBlockData
                            .blockTheme
                            .get("card").asBoolean()
                }
            } catch (e: Exception) {
                // Do nothing at all.
            }

        }
        // Unchecked cast: the block type's factory must create a holder of type H, or a later use
        // of viewHolder fails.
        viewHolder = BlockType.fromViewType(viewType).createBlockViewHolder(blocksContainer, elevated) as H
        viewHolder.blockView.id = viewId
        return this
    }

    /**
     * Resize block view to fit the approximate height.
     * The goal of the logic here is to keep roughly the same margins between blocks
     * whatever their height.
     */
    open fun adjustViewHeight(): BlockCreator<C, A, H> {

        // Assumes the block view already has MarginLayoutParams, or the cast throws.
        val layoutParams = viewHolder.blockView.layoutParams as ViewGroup.MarginLayoutParams
        //hardcoded distance between each view
        val
                distanceBetweenBlocks = viewHolder.blockView.context.resources.getDimension(R.dimen.distance_between_block).toInt()

        /* assume normalized margin units of distance_between_block / 2
         * or in case of banner_image, only a bottom margin
         */
        if (getBlockType() != BlockType.BANNER_IMAGE) {
            // if normal block, then make it a standard for half the margin
            layoutParams.setMargins(distanceBetweenBlocks, distanceBetweenBlocks / 2, distanceBetweenBlocks, distanceBetweenBlocks / 2)
        } else {
            layoutParams.bottomMargin = distanceBetweenBlocks / 2
        }

        // Example: distance 16, height 100 and multiplier 2 give 200 + 16 / 2 * 2 * 1 = 216. An
        // odd distance loses one pixel per gap through integer division.
        if (viewHeight != BlockInfo.UiInfo.Height.SINGLE) {
            val heightMultiplier = viewHeight.heightMultiplier
            layoutParams.height *= heightMultiplier
            // add the margins between the single-height units covered by the block
            layoutParams.height = layoutParams.height + distanceBetweenBlocks / 2 * 2 * (heightMultiplier - 1)
        }
        return this
    }


    /**
     * same as render except that it does not render if
     * the data source disables rendering of its response
     *
     * @param templateToRenderWithDsResult result of ds call
     * @return templateToRenderWithDsResult with rendered values unless the data source disables rendering,
     * templateToRenderWithDsResult with no change otherwise
     */
    protected fun optionalRender(templateToRenderWithDsResult: String): String {
        // A data source that disables response rendering keeps the text unchanged, and without a
        // data source the text is always rendered.
        if (blockInfo!!.dataSource != null) {
            if (!blockInfo!!.dataSource.shouldRenderResponse()) {
                return templateToRenderWithDsResult
            }
        }

        return obligatoryRender(templateToRenderWithDsResult)
    }

    /**
     * Uses the current renderValues, so newRenderValues must run first for the right mode.
     */
    private fun obligatoryRender(templateToRenderWithDsResult: String): String =
            TemplateRenderer.render(templateToRenderWithDsResult, renderValues)

    /**
     * Runs the same full setup again, including a new set of render values.
     */
    fun reSetupBlockView(): BlockCreator<C, A, H> {
        return setupBlockView()
    }

    /**
     * Sets up the basic elements of each block
     *
     * @return Block creator for chaining
     */
    open fun setupBlockView(): BlockCreator<C, A, H> {
        // Fresh values per setup, or DoNotRenderValues when the data source disables rendering.
        newRenderValues()

        val titleView = viewHolder.titleView

        // Holders whose layout has no title view skip rendering the title.
        if (titleView != null) {
            // set title text
            val blockContent = blockContent
            val titleText = blockContent!!.titleText
            titleView.text = optionalRender(titleText)
        }
        setupActions()
        return this
    }

    open fun themeBlockView(): BlockCreator<C, A, H> {
        // Read once so the title and background use the same merged directives.
        val blockDirectives = blockDirectives
        // The contrast colors for the block type are looked up under the keys "title" and
        // "background".
        viewHolder.titleView?.let { Themer.applyTextView("title", it, blockDirectives, BlockContrastColors.colorsFor(getBlockType())["title"]) }
        Themer.applyView(viewHolder.blockView, blockDirectives, BlockContrastColors.colorsFor(getBlockType())["background"])

        return this
    }

    open fun reThemeBlockView(): BlockCreator<C, A, H> {
        themeBlockView()
        return this
    }

    val blockInputValue: Any?
        get() = viewHolder.inputValue

    fun registerReloadTriggers(): BlockCreator<C, A, H> {
        updateReceiver = blockReloadReceiver
        // Each call creates a new receiver and keeps only the latest in updateReceiver, the one
        // that unregisterFromChanges removes.
        LocalBroadcastManager.getInstance(MainApplication.instance).registerReceiver(updateReceiver!!, AppReloadFilter(getReloadTriggers()))
        return this
    }

    /**
     * The getter builds a new receiver on every access, which forwards reload broadcasts to
     * onReloadTriggered.
     */
    protected open val blockReloadReceiver: BaseAppReloadReceiver
        get() = object : SimpleAppReloadReceiver() {
            override fun onReloadTriggered() {
                this@BlockCreator.onReloadTriggered()
            }
        }

    fun withViewHolder(viewHolder: H): BlockCreator<C, A, H> {
        this.viewHolder = viewHolder

        return this
    }

    open fun onBlockHidden() {

    }

    open fun onBlockVisible() {

    }

    open val bundleToRestore: Bundle?
        get() = null

    open fun restoreFromBundle(bundle: Bundle) {

    }

    /**
     * Does nothing if registerReloadTriggers was never called.
     */
    open fun unregisterFromChanges() {
        updateReceiver?.let {
            LocalBroadcastManager.getInstance(MainApplication.instance)
                    .unregisterReceiver(it)
        }
    }

    open fun removeBlockClickFeedback() {
        // Do nothing in base class
    }


    /**
     * Merges the block type's theme with the navigation directives and the block's own theme
     * overrides.
     */
    protected val blockDirectives: JsonNode
        get() = themeHelper.theme.getBlock(getBlockType(), navThemeDirectives, blockThemeOverrideDirectives)

    fun getThemeHelper(): ThemeHelper {
        return themeHelper
    }

    /**
     * Height from the info's UI settings, falling back to SINGLE when the info, UI info or height
     * is missing.
     */
    protected val viewHeight: BlockInfo.UiInfo.Height
        get() {
            val blockInfo = blockInfo
            val uiInfo = blockInfo?.uiInfo

            return uiInfo?.height
                    ?: BlockInfo.UiInfo.Height.SINGLE
        }

    /**
     * Uses BlockInfo equality, not identity.
     */
    fun isFromBlockInfo(blockInfo: BlockInfo<*, *>): Boolean {
        return this.blockInfo == blockInfo
    }

    fun withUpdatedBlockInfo(blockInfo: BlockInfo<C, A>?): BlockCreator<C, A, H> {
        return initInfo(blockInfo)
    }

    fun withNewViewId(viewId: Int): BlockCreator<C, A, H> {
        this.viewHolder.blockView.id = viewId

        return this
    }

    /**
     * Reloads through the lazy loader. Once data is ready the block is set up and themed again,
     * immediately when the data is embedded.
     */
    open fun onReloadTriggered() {
        loadLazyBlockData(object : BlockDataLoadedListener {
            override fun onBlockDataLoaded() {
                this@BlockCreator.reSetupBlockView()
                this@BlockCreator.themeBlockView()
            }
        })
    }


    /**
     * Must run before any render in setup, since optionalRender and obligatoryRender read
     * renderValues.
     */
    fun newRenderValues() {
        if (blockInfo!!.dataSource != null) {
            if (!blockInfo!!.dataSource.shouldRenderResponse()) {
                // A shared instance is used when the data source disables rendering its response.
                renderValues = DoNotRenderValues.INSTANCE
                return
            }
        }

        renderValues = RenderValues()
    }

    val actions: A
        get() = getBlockData().actions

    private val blockThemeOverrideDirectives: JsonNode
        get() = if ((blockInfo!!.embeddedBlockData ?: lazyblockData) != null && getBlockData().blockTheme != null) {
            getBlockData().blockTheme
        } else MissingNode.getInstance() // no overriding values exist, cannot return null

    /**
     * Content and actions are read through getBlockData, so both creators need data available or
     * the comparison throws.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other != null && javaClass == other.javaClass) {
            val creator = other as BlockCreator<*, *, *>
            return blockInfo == creator.blockInfo
                    && blockContent == creator.blockContent
                    && actions == creator.actions
        }
        return false
    }

    /**
     * Hashes the same three values that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any?>(blockInfo, blockContent, actions))
    }

    // compares against the height of a single-height block
    protected open fun isSingleHeightBlock(): Boolean {
        // Exact float comparison of the laid-out pixel height with the dimension's pixel value.
        // Before layout the height is 0.
        return viewHolder.blockView.height.toFloat() == viewHolder.blockView.context.resources.getDimension(2131165278)
    }

    fun setBlockInfoForUnitTest(blockInfo: BlockInfo<C, A>?) {
        this.blockInfo = blockInfo
    }

    /**
     * Called once data is available. For lazy loads it runs on the main thread.
     */
    interface BlockDataLoadedListener {
        fun onBlockDataLoaded()
    }

    /**
     * The default block view holder
     */
    open class BlockViewHolder(blockView: ViewGroup) : RecyclerView.ViewHolder(blockView) {
        /**
         * @return The view object for the block, useful for traversing subviews
         */
        val blockView: ViewGroup
            get() = itemView as ViewGroup

        /**
         * Back reference from the holder to its creator, null until some caller assigns it.
         */
        var blockCreator: BlockCreator<*, *, *>? = null
        @JvmField
        val titleView: TextView? = blockView.findViewById(blockTitleId)
        /**
         * Null in the base holder. It is read through the creator's blockInputValue.
         */
        open val inputValue: Any? = null

        private fun setBlockViewId(viewId: Int) {
            this.blockView.id = viewId
        }

        /**
         * Override to change the ID of the title view
         *
         * @return The integer ID of the block title view
         */
        protected open val blockTitleId: Int
            get() = R.id.block_title

        /**
         * No-op hook for holders that release resources when recycled.
         */
        fun onViewRecycled() {
            // Do nothing in general case
        }
    }

    companion object {
        @JvmField
        protected val TAG: String = BlockCreator::class.java.simpleName

        /**
         * One theme helper shared by all creators.
         */
        protected val themeHelper: ThemeHelper = ThemeHelper.getInstance()

        /**
         * Not referenced by any code shown here.
         */
        private const val MAX_SIMULTANEOUS_DATA_LOADING = 1

        /**
         * Adds a click action to the node info so accessibility services treat the host view as
         * clickable. It is one shared instance.
         */
        @JvmField
        protected var accessibilityClickDelegate: AccessibilityDelegateCompat = object :
                AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK
                )
            }
        }
    }
}
