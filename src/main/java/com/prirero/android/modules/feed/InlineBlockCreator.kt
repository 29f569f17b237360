/*
 * Builds and binds one feed comment block: avatar, name, time, message with links, an optional
 * image or video, a footer of script-driven action buttons, and a list of nested child blocks.
 * setupBlockView fills the view holder from blockContent, builds the footer, then calls
 * createInnerBlocks. createInnerBlocks rebuilds llInnerBlocks and reuses child creators cached
 * from the previous pass, so existing child views are kept and only new ones fade in. A "load
 * previous" button runs an app script, puts the returned blocks first and rebuilds the children,
 * while footer button results come back through mBlockLeftActionListener, which swaps the matching
 * action and redraws the footer.
 */
package com.prirero.android.modules.feed

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.PrireRoActivity
import com.prirero.android.helpers.FeedHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.AppScriptButton
import com.prirero.android.models.AppScriptButtonClickListener
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.BlockType
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.modules.feed.data.InlineContent
import com.prirero.android.modules.feed.toolbar.FooterToolbarAction
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import androidx.core.widget.TextViewCompat
import common.BlockContrastColors
import common.ErrorReporter
import common.ViewUtils
import o.ImageLoader
import common.Logger
import kotlinx.coroutines.MainScope
import o.ServiceLocator

class InlineBlockCreator : BaseFeedBlockCreator<InlineContent, InlineBlockCreator.InlineBlockViewHolder>() {

    companion object {
        /**
         * Used both as the level whose avatar keeps its left margin and as the first viewId given
         * to new child creators on each rebuild.
         */
        private const val TOP_LEVEL = 1
        private const val VIEW_TAG_LOAD_MORE_INNER_BLOCKS = "LoadMoreInnerBlocks"
    }

    /**
     * Child creators from the last createInnerBlocks pass, in display order, so a child whose
     * BlockInfo matches again keeps its existing view instead of being rebuilt;
     * getCachedBlockCreator force-unwraps every entry.
     */
    private val cachedBlockCreators = mutableListOf<BlockCreator<*, *, *>?>()
    /**
     * Reset to TOP_LEVEL at the start of each rebuild and incremented only when a new child
     * creator is made, so with two cached children and one new one the new child gets 1.
     */
    var viewId = TOP_LEVEL
    /**
     * Lets only one load-previous request run at a time; it is cleared after the request finishes,
     * whether or not it fails.
     */
    private var isLoading = false

    /**
     * Child blocks register for changes too, so each cached child creator is unregistered after
     * the base class.
     */
    override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        cachedBlockCreators.forEach {
            it?.unregisterFromChanges()
        }
    }

    override fun setupBlockView(): InlineBlockCreator {
        super.setupBlockView()

        // Clears the old avatar first, so a reused view does not keep the previous block's image.
        viewHolder.ivProfile.setImageDrawable(null)

        // Only nested comments lose the avatar's left margin, and the params are assigned back so
        // the change takes effect.
        if (blockContent!!.level != TOP_LEVEL) {
            val params = viewHolder.ivProfile.layoutParams as ConstraintLayout.LayoutParams
            params.leftMargin = 0
            viewHolder.ivProfile.layoutParams = params
        }

        ImageLoader.load(blockContent!!.avatarUrl, viewHolder.ivProfile)
        viewHolder.tvName.text = blockContent!!.titleText
        viewHolder.tvTime.text = blockContent!!.time
        viewHolder.tvComment.text = blockContent!!.message

        // Must come before loadImage, because it sets videoUrlWithPath, which loadImage takes as
        // an argument.
        setupVideoView()

        FeedHelper.loadImage(blockContent!!.imageUrl, viewHolder.imageLayout, viewHolder.ivImage, viewHolder.imageProgress,
                blockContent!!.isVideoContent, viewHolder.videoUrlWithPath, blockContent!!.imageAspectRatio)

        // Applying links can index out of range; that error is logged and the comment keeps the
        // plain message set above.
        try {
            FeedHelper.setTextWithLinks(viewHolder.tvComment, blockContent!!.links, actions!!.links)
        } catch (e: IndexOutOfBoundsException) {
            Logger.log(javaClass.simpleName, "Error while applying feed links: ", e)
        }

        // This local actions hides the actions property for the rest of the method, which is why
        // the profile listener below reads this.actions.
        val actions = (getBlockInfo()!!.embeddedBlockData as MultipleActionBlockData<*>).actions
        setupFooter(actions, viewHolder.llActions)

        // If AppScriptButtonClickListener throws IllegalArgumentException for the feedProfile
        // info, the avatar and name stay without a click listener.
        try {
            val clickListener = AppScriptButtonClickListener(this.actions!!.feedProfile)
            viewHolder.ivProfile.setOnClickListener(clickListener)
            viewHolder.tvName.setOnClickListener(clickListener)
        } catch (iex: IllegalArgumentException) {
            // The profile click listener is skipped when it cannot be built
        }

        createInnerBlocks()
        return this
    }

    private fun setupVideoView() {
        setVideoUri()
        showPlayFullScreenVideoIcon()
        setVideoListeners()
    }

    /**
     * Sets the resolved video URL only when the content has a videoUrl; otherwise the holder keeps
     * whatever value it already had.
     */
    private fun setVideoUri() {
        if (viewHolder != null && blockContent!!.videoUrl != null) {
            viewHolder.videoUrlWithPath = ImageLoader.resolveUrl(blockContent!!.videoUrl, ServiceLocator.eventRepository())
        }
    }

    private fun showPlayFullScreenVideoIcon() {
        if (viewHolder != null) {
            if (blockContent!!.isVideoContent) {
                viewHolder.playFullScreenVideo.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The image area opens the player only when a resolved video URL is present.
     */
    private fun setVideoListeners() {
        if (viewHolder != null && viewHolder.videoUrlWithPath != null) {
            viewHolder.imageLayout.setOnClickListener {
                showExpandedVideoDialog()
            }
        }
    }

    /**
     * Navigates through the hosting activity's nav controller to the player with the resolved URL;
     * nothing happens if no PrireRoActivity is found for the image's context.
     */
    private fun showExpandedVideoDialog() {
        if (viewHolder != null) {
            val activity: PrireRoActivity? = viewHolder.ivImage.context?.let { ViewUtils.findActivity(it) }
            activity?.navController?.navigate(R.id.to_fragment_player,
                    PlayerFragment.playerArgs(viewHolder.videoUrlWithPath!!, null, true), null, null)
        }
    }

    /**
     * Old buttons are removed before new ones are added, so when mBlockLeftActionListener calls
     * this again the footer does not end up with duplicate buttons.
     */
    fun setupFooter(multipleBlockDataActions: MultipleActionBlockData<*>.Actions,
                    actionContainer: ViewGroup) {

        val leftActions = getFooterActionList(multipleBlockDataActions)

        showOrHideActionContainer(leftActions, actionContainer)

        cleanActionsContainer(actionContainer)

        addLeftAppScriptActions(leftActions, actionContainer)
    }

    fun addLeftAppScriptActions(leftActions: List<*>, actionsContainer: ViewGroup) {
        addAppScriptActions(leftActions, actionsContainer, initFooterToolbarAction(actionsContainer.context))
    }

    fun initFooterToolbarAction(context: Context?): FooterToolbarAction {
        return FooterToolbarAction(context!!)
    }

    /**
     * Each entry is either already an AppScriptButton or raw data that Jackson converts into one;
     * the same FooterToolbarAction instance is passed to every button, and its padding flags are
     * set only at index 0.
     */
    fun addAppScriptActions(leftActions: List<*>,
                            actionsContainer: ViewGroup?,
                            footerToolbarAction: FooterToolbarAction) {

        for (index in 0 until leftActions.size) {

            val button: AppScriptButton
            if (leftActions[index] is AppScriptButton) {
                button = leftActions[index] as AppScriptButton
            } else {
                button = ObjectMapperFactory.getObjectMapper().convertValue(leftActions[index], AppScriptButton::class.java)
            }

            if (index == 0) {
                footerToolbarAction.removeLeftParentPadding = true
                footerToolbarAction.removeRightParentPadding = false
            }

            button.addAction(actionsContainer, viewHolder, getBlockInfo(), mBlockLeftActionListener, footerToolbarAction)
        }
    }

    /**
     * Adds a tagged "load previous" button to llInnerBlocks with a divider above it; the 4 dp
     * vertical padding becomes 8 px top and bottom at a display density of 2.0.
     */
    protected fun addLoadMoreNestedBlocksButton() {
        val button = TextView(viewHolder.itemView.context)

        TextViewCompat.setTextAppearance(button, R.style.SocialFeed_InlineButton)

        ViewUtils.applyStyle(button)

        button.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        button.gravity = Gravity.CENTER
        val paddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4f, button.resources.displayMetrics).toInt()
        button.setPadding(0, paddingBottom, 0, paddingBottom)
        button.tag = VIEW_TAG_LOAD_MORE_INNER_BLOCKS
        button.text = actions?.loadPrevious?.label

        // While a request is running, the button shows a translated loading text in grey with no
        // background; the later rebuild makes a new button, which shows the label again.
        button.setOnClickListener {
            if (!isLoading) {
                isLoading = true
                button.text = ServiceLocator.translator().translate("general.loading_data")
                button.setTextColor(0xFF969696.toInt())
                button.background = null
                // If the flow fails, catch reports the error and emits nothing, so firstOrNull
                // returns null and the children are rebuilt with no new blocks.
                MainScope().launch {
                    val loadPrevious: AppScriptInfo =
                            (getBlockInfo() as AdjustableSizeBlockInfo<*>).embeddedBlockData.actions.loadPrevious
                    // The page is set on a cloned map, and that map then replaces the params of
                    // the loadPrevious action held in the block info.
                    val params = loadPrevious.cloneParams()

                    params["page"] = blockContent!!.previousPage
                    loadPrevious.params = params

                    val previousBlocks = ServiceLocator.appScriptsExecutor()
                            .executeAppScriptFlow<List<InlineBlockInfo>>(loadPrevious)
                            .catch { e ->
                                ErrorReporter.report(e)
                                isLoading = false
                            }
                            .firstOrNull()
                    isLoading = false
                    if (previousBlocks != null) {
                        // Earlier pages go before the current children, at index 0.
                        blockContent?.inlineBlocks?.addAll(0, previousBlocks)
                    }
                    createInnerBlocks()
                }
            }
        }
        ViewUtils.addDivider(viewHolder.llInnerBlocks, "#969696")
        viewHolder.llInnerBlocks.addView(button)
        // A second divider is added only when child blocks will follow the button.
        if (blockContent!!.inlineBlocks.isNotEmpty()) {
            ViewUtils.addDivider(viewHolder.llInnerBlocks, "#969696")
        }
    }

    private fun hasNestedBlocks(): Boolean {
        return blockContent!!.inlineBlocks.isNotEmpty()
    }

    /**
     * True only when there is a loadPrevious action and previousPage is non-null and non-empty.
     */
    private fun canLoadMoreNestedBlocks(): Boolean {
        return actions?.loadPrevious != null &&
                blockContent!!.previousPage != null &&
                blockContent!!.previousPage.size > 0
    }

    /**
     * Clears llInnerBlocks and adds the load button if needed, then each child with dividers
     * between them, reusing a cached creator when its BlockInfo matches.
     */
    override fun createInnerBlocks() {
        viewHolder.llInnerBlocks.removeAllViews()

        if (canLoadMoreNestedBlocks()) {
            addLoadMoreNestedBlocksButton()
        }

        if (hasNestedBlocks()) {
            val creators = mutableListOf<BlockCreator<*, *, *>?>()
            viewId = TOP_LEVEL
            val size = blockContent!!.inlineBlocks.size

            if (size > 0) {
                for (i in 0 until size) {

                    // divider above the first block when there is no load more button
                    if (i == 0 && !canLoadMoreNestedBlocks()) {
                        ViewUtils.addDivider(viewHolder.llInnerBlocks, "#969696")
                    }

                    val incomingBlockInfo = blockContent!!.inlineBlocks[i]
                    // Creators not found in the cache are built, set up and themed here, and only
                    // these new ones get the fade-in.
                    var innerCreator = getCachedBlockCreator(incomingBlockInfo)
                    var isAnimationEnabled = false

                    if (innerCreator == null) {
                        isAnimationEnabled = true
                        innerCreator = (incomingBlockInfo as InlineBlockInfo).newBlockCreator
                                .createNewBlockView(viewHolder.llInnerBlocks, viewId++)
                                .setupBlockView()
                                .themeBlockView()

                    }

                    val theBlockView = innerCreator!!.viewHolder.blockView
                    if (theBlockView.parent == null) { //to avoid add more than 1 time the same view
                        viewHolder.llInnerBlocks.addView(theBlockView)
                    }

                    if (isAnimationEnabled) {
                        ObjectAnimator.ofFloat(theBlockView, "alpha", 0.1f, 1f).apply {
                            duration = 400
                            start()
                        }
                    }

                    // Dividers go between children, not after the last one.
                    if (i < size - 1) {
                        ViewUtils.addDivider(viewHolder.llInnerBlocks, "#969696")
                    }

                    creators.add(innerCreator)
                }
            }

            // The cache is replaced with this pass's creators, so blocks no longer present are
            // dropped from it.
            cachedBlockCreators.clear()
            cachedBlockCreators.addAll(creators)
        }
    }

    /**
     * Returns the first cached creator that reports it came from blockInfo, or null; blockInfo
     * must not be null.
     */
    fun getCachedBlockCreator(blockInfo: BlockInfo<*, *>?): BlockCreator<*, *, *>? {
        for (cachedBlockCreator in cachedBlockCreators) {
            if (cachedBlockCreator!!.isFromBlockInfo(blockInfo!!)) {
                return cachedBlockCreator
            }
        }
        return null
    }

    /**
     * Tints the image progress spinner with the default theme colour, makes the name bold and
     * applies the feed-inline background colour.
     */
    override fun themeBlockView(): InlineBlockCreator {
        viewHolder.imageProgress.indeterminateDrawable
                .setColorFilter(
                        Themer.defaultColor(), PorterDuff.Mode.SRC_ATOP)

        viewHolder.tvName.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

        Themer.applyView(viewHolder.itemView, NullNode.instance,
                BlockContrastColors.colorsFor(BlockType.FEED_INLINE)["background"])

        return this
    }

    private val mBlockLeftActionListener = object : AppScriptButtonClickListener.OnResult {
        override fun onSuccess(viewHolder: BlockCreator.BlockViewHolder?,
                               appScriptButton: AppScriptButton?,
                               blockInfo: BlockInfo<*, *>?,
                               actions: List<AppScriptButton>) {


            // Results that have neither an icon nor a label leave the footer unchanged.
            if (appScriptButton?.iconUrl == null && appScriptButton?.label == null) {
                return
            }

            // Left actions are stored as raw entries, so each is converted to read its order; only
            // the first entry with the same order is replaced in place, and the footer rebuild is
            // posted to the item view so it runs after the current pass.
            val leftActions = (blockInfo as AdjustableSizeBlockInfo<*>).embeddedBlockData.actions.leftActions

            val multipleActionBlockDataActions =
                    (getBlockInfo()!!.embeddedBlockData as MultipleActionBlockData<*>).actions

            // replace the action with the same order and rebuild the footer
            for (i in 0 until leftActions!!.size) {
                val appScriptAction = ObjectMapperFactory.getObjectMapper().convertValue(leftActions[i], AppScriptButton::class.java)

                if (appScriptAction.order == appScriptButton!!.order) {
                    leftActions[i] = appScriptButton
                    viewHolder?.itemView?.post {
                        setupFooter(multipleActionBlockDataActions, (viewHolder as InlineBlockViewHolder).llActions)
                    }
                    break
                }
            }
        }

        // Errors from footer buttons are ignored here, so the footer stays as it was.
        override fun onError(error: Throwable,
                             viewHolder: BlockCreator.BlockViewHolder?,
                             blockInfo: BlockInfo<*, *>?) {
        }
    }

    override fun onBlockVisible() {
        super.onBlockVisible()
    }

    override fun onBlockHidden() {
        super.onBlockHidden()
    }

    class InlineBlockViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val ivProfile: ImageView = blockView.findViewById(R.id.ivProfile)
        val tvName: TextView = blockView.findViewById(R.id.tvName)
        val tvTime: TextView = blockView.findViewById(R.id.tvTime)
        val tvComment: TextView = blockView.findViewById(R.id.tvComment)
        val ivImage: ImageView = blockView.findViewById(R.id.ivCommentImage)
        val llActions: LinearLayout = blockView.findViewById(R.id.llActions)
        val llInnerBlocks: LinearLayout = blockView.findViewById(R.id.llInnerBlocks)
        val imageLayout: ViewGroup = blockView.findViewById(R.id.rlImage)
        val imageProgress: ProgressBar = blockView.findViewById(R.id.imageProgress)
        /**
         * Set by setVideoUri from the content's video URL; while it is null, tapping the image
         * area does not open the player.
         */
        var videoUrlWithPath: String? = null
        var playFullScreenVideo: ImageView = blockView.findViewById(R.id.playFullScreenVideo)
        override val blockTitleId: Int
            get() = R.id.tvName
    }
}
