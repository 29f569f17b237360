/*
 * Builds and refreshes the view of a top-level feed block: supplementary text and icon, a colored
 * title with optional channel, body text cut short with a show-more button, attachments, footer,
 * left, right and moderator action rows, a contextual popup menu, inline child blocks and an
 * inline video. setupBlockView fills the holder, stops any video on it, then rebuilds the inner
 * blocks, reusing cached InlineBlockCreator instances that match each block info. Action rows turn
 * raw action objects into AppScriptButton through one shared ObjectMapper. Shared companion
 * listeners then patch a row's icon and label when a script returns an updated button.
 * FeedViewHolder owns the views and starts or stops inline playback through the player controller
 * for itself, toggling the thumbnail and spinner from player events. Any contrast appearance other
 * than Default swaps theme colors for contrast palette colors.
 */
package com.prirero.android.modules.feed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.PrireRoActivity
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.FeedHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.AppScriptButton
import com.prirero.android.models.AppScriptButtonClickListener
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.FeedAttachment
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.BlockCreator.BlockViewHolder
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.modules.feed.data.BaseFeedContent
import com.prirero.android.modules.feed.data.FeedContextualMenu
import com.prirero.android.modules.feed.data.FeedContextualMenuAction
import com.prirero.android.modules.feed.data.TopLevelFeedContent
import com.prirero.android.modules.feed.toolbar.FooterToolbarAction
import com.prirero.android.modules.feed.toolbar.FooterToolbarLabel
import com.prirero.android.modules.feed.toolbar.FooterToolbarText
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.android.utils.ObjectMapperFactory

import com.tevapharm.tevameetings.R

import androidx.core.widget.TextViewCompat
import com.google.android.material.card.MaterialCardView
import common.ErrorReporter
import common.Logger
import common.ViewUtils
import o.BitmapUtils
import o.ImageLoader
import o.PlayableItem
import o.PlayerControllers
import o.PlayerViewWrapper
import o.VideoPlayerRepository
import o.ServiceLocator
import o.VideoEventListener

import kotlinx.coroutines.launch

/**
 * Subclasses supply the content type C and the holder type H. contrastModeHelper defaults to the
 * instance from ServiceLocator, and its appearance decides whether contrast palette colors replace
 * theme colors throughout this class.
 */
abstract class TopLevelFeedBlockCreator<C : TopLevelFeedContent, H : TopLevelFeedBlockCreator.FeedViewHolder>(
    private val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()
) : BaseFeedBlockCreator<C, H>() {

    /**
     * Registry of block creators for inline blocks in this feed view holder
     */
    protected var cachedBlockCreators: MutableList<InlineBlockCreator> = ArrayList()

    /**
     * View id given to the next inner block view that is created.
     */
    var viewId = 1
    /**
     * Guards the load-previous button. The first tap sets it to true, so later taps are ignored
     * while a page load is pending.
     */
    var isLoading = false

    /**
     * Also unregisters every cached inline creator, so children built in createInnerBlocks stop
     * listening together with their parent.
     */
    override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        cachedBlockCreators.forEach(InlineBlockCreator::unregisterFromChanges)
    }

    /**
     * Runs the parent setup first, then binds the supplementary text, stops any video on the
     * holder and rebuilds the inner blocks. It returns this so calls chain, as createInnerBlocks
     * does with setupBlockView().themeBlockView().registerReloadTriggers().
     */
    override fun setupBlockView(): TopLevelFeedBlockCreator<C, H> {
        super.setupBlockView()

        if (!blockContent?.supplementaryText.isNullOrEmpty()) {
            viewHolder.supplementaryText.visibility = View.VISIBLE
            viewHolder.supplementaryText.text = blockContent?.supplementaryText

            // The text becomes clickable only when a supplementary action exists. Holders are
            // rebound with other content, so clickability is set in every branch.
            actions?.supplementary?.also {
                viewHolder.supplementaryText.setOnClickListener(AppScriptButtonClickListener(it))
                viewHolder.supplementaryText.isClickable = true
            } ?: kotlin.run { viewHolder.supplementaryText.isClickable = false }

        } else {
            viewHolder.supplementaryText.visibility = View.GONE
            viewHolder.supplementaryText.isClickable = false
        }
        // Resets a reused holder before new content is bound: it shows the thumbnail, hides the
        // spinner, drops the player listeners and clears the controller. stop throws
        // IllegalStateException if VideoPlayerRepository.current has not been set up.
        viewHolder.stop()

        createInnerBlocks()
        return this
    }

    /**
     * Tints only the image progress spinner with the theme's default color. SRC_ATOP keeps the
     * drawable's own alpha, so only its visible pixels take the color.
     */
    override fun themeBlockView(): TopLevelFeedBlockCreator<C, H> {
        val feedViewHolderColor = Themer.defaultColor()
        viewHolder.imageProgress.indeterminateDrawable.setColorFilter(feedViewHolderColor, PorterDuff.Mode.SRC_ATOP)
        return this
    }

    /**
     * Writes the video URL and the autoplay flag into the holder. FeedViewHolder.start reads both,
     * so this must run before playback begins.
     */
    fun setupVideoView() {
        setVideoUri()
        setVideoAutoPlay()
    }

    /**
     * Tries the first color string, then the default string, and returns null only when neither
     * parses. For example, ("bad", "#000000") yields the parsed default.
     */
    fun parseColor(textColor: String?, defaultColor: String?): Int? {
        val helper = ThemeHelper.getInstance()
        return helper.colorOrNull(textColor) ?: helper.colorOrNull(defaultColor)
    }

    /**
     * Builds "title preposition channel" with every part in one color. For example, title "T",
     * preposition "in" and channel name "Lobby" give "T in Lobby". A null title becomes an empty
     * span of length 0.
     */
    fun setupPaxNameAndFeedChannel(textView: TextView) {

        val textName: String? = blockContent?.titleText
        val color: Int = if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            contrastModeHelper.getColor(ContrastModeColor.Foreground1)
        } else {
            textTopicColor
        }
        val spannablePaxName = SpannableString(textName ?: "")
        spannablePaxName.setSpan(ForegroundColorSpan(color), 0, textName?.length ?: 0, 0)

        val channel = blockContent?.feedChannel

        // A channel whose name is empty counts as no channel, so only the title is shown.
        if (channel != null && channel.name.isNotEmpty()) {

            val spannableChannelPrefix = SpannableString(channel.preposition)
            spannableChannelPrefix.setSpan(ForegroundColorSpan(color), 0, channel.preposition.length, 0)

            val spannableChannel = SpannableString(channel.name)
            spannableChannel.setSpan(ForegroundColorSpan(color), 0, channel.name.length, 0)

            textView.text = TextUtils.concat(spannablePaxName, " ", spannableChannelPrefix, " ", spannableChannel)
        } else {
            textView.text = spannablePaxName
        }
    }

    /**
     * True when the block theme JSON holds the topic text color key. textTopicColor uses it to
     * choose between the theme color and the fixed fallback.
     */
    open fun hasTextColor(): Boolean {
        return getBlockData().blockTheme.has(THEME_TEXT_COLOR_TOPIC_KEY)
    }

    /**
     * Picks the color in this order: the contrast Foreground1 color in any non-Default appearance,
     * then the theme's topic color (or DEFAULT_BLACK_TEXT_COLOR when that value does not parse),
     * and otherwise a fixed color int, with a debug log.
     */
    @get:ColorInt
    val textTopicColor: Int
        get() {
            return if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                contrastModeHelper.getColor(ContrastModeColor.Foreground1)
            } else if (hasTextColor()) {
                parseColor(getBlockData().blockTheme[THEME_TEXT_COLOR_TOPIC_KEY].asText(), DEFAULT_BLACK_TEXT_COLOR)!!
            } else {
                Logger.debug(THEME_TEXT_COLOR_TOPIC_KEY, "not themed, the fallback colour is used")
                -0xebebec
            }
        }

    /**
     * Resolves the content's video path through ImageLoader.resolveUrl with the event repository,
     * then shows the player and spinner. A null or empty URL clears videoUrlWithPath instead,
     * which makes isPlayable false and start a no-op, and hides both views.
     */
    private fun setVideoUri() {
        if (viewHolder != null) {
            if (blockContent?.videoUrl != null && !blockContent?.videoUrl.isNullOrEmpty()) {
                viewHolder.videoUrlWithPath = ImageLoader.resolveUrl(blockContent?.videoUrl ?: "", ServiceLocator.eventRepository())
                viewHolder.playerVideoView.visibility = View.VISIBLE
                viewHolder.imageProgress.visibility = View.VISIBLE
            } else {
                viewHolder.videoUrlWithPath = null
                viewHolder.playerVideoView.visibility = View.GONE
                viewHolder.imageProgress.visibility = View.GONE
            }
        }
    }

    private fun setVideoAutoPlay() {
        if (viewHolder != null) {
            // Missing content means no autoplay. FeedViewHolder uses this flag to set the repeat
            // mode when playback starts.
            viewHolder.isAutoPlayVideo = blockContent?.isAutoPlayVideo ?: false
        }
    }

    /**
     * The button needs both a loadPrevious action and a previous page reference. If either is
     * missing, the button is not added and a leading divider is placed before the first block
     * instead.
     */
    private fun canLoadPrevious(): Boolean {
        return actions?.loadPrevious != null && blockContent?.previousPage != null
    }

    /**
     * If this is a parent blockCreator it has very specific logic on how to show the inner blocks
     * and reuse any already cached ones
     */
    override fun createInnerBlocks() {

        // Clears every child first. Reused child views are added again below, so nothing is
        // duplicated.
        viewHolder.llInnerBlocks.removeAllViews()

        // Add any inner blocks if there are any
        val inlineBlocks = blockContent?.inlineBlocks

        // With no content or no inline blocks, the container is hidden and the method returns
        // without touching the cache, so the cached creators stay registered for a later rebind.
        if (blockContent == null || inlineBlocks == null || inlineBlocks.isEmpty()) {
            viewHolder.llInnerBlocks.visibility = View.GONE
            return
        }

        viewHolder.llInnerBlocks.visibility = View.VISIBLE

        // Layout for blocks A, B and C without the button: divider, A, divider, B, divider, C.
        // With the button: divider, button, divider, A, divider, B, divider, C. The divider after
        // the button replaces the leading one.
        if (canLoadPrevious()) {
            addLoadPreviousButton(viewHolder.llInnerBlocks)
        }

        val fragmentCreatorTmp = ArrayList<InlineBlockCreator>()

        // Ids restart at 1 on every rebuild, and only newly created creators use one. For example,
        // if A and B are cache hits and C is new, C gets id 1.
        viewId = 1

        for ((i, blockInfo) in inlineBlocks.withIndex()) {
            if (i == 0 && !canLoadPrevious()) {
                ViewUtils.addDivider(viewHolder.llInnerBlocks, "#969696")
            }

            // A cached creator is reused when isFromBlockInfo matches. Otherwise a new one is
            // built, runs the full setup, theme and reload-trigger chain, and takes the next view
            // id. The cast requires the factory to return an InlineBlockCreator.
            var blockCreator: InlineBlockCreator? = getCachedBlockCreator(blockInfo)
            if (blockCreator == null) {
                blockCreator = blockInfo.newBlockCreator.createNewBlockView(viewHolder.llInnerBlocks, viewId++)
                    .setupBlockView().themeBlockView().registerReloadTriggers() as InlineBlockCreator
            }

            val childView: View = blockCreator.viewHolder.blockView
            // Detach the view from any previous parent before adding it here
            if (childView.parent != null) {
                // A reused view may still sit in its old container, and ViewGroup.addView throws
                // IllegalStateException for a child that already has a parent, so the view is
                // detached first. A parent that is not a ViewGroup is left as is.
                try {
                    val container = childView.parent as ViewGroup
                    container.removeView(childView)
                } catch (ignore: ClassCastException) {
                }

            }

            viewHolder.llInnerBlocks.addView(childView)

            // Dividers go only between consecutive blocks, never after the last one.
            if (i < inlineBlocks.size - 1) {
                ViewUtils.addDivider(viewHolder.llInnerBlocks, "#969696")
            }

            fragmentCreatorTmp.add(blockCreator)
        }

        // Add all blockCreators to cache
        cachedBlockCreators.clear()
        // The cache now holds exactly the creators used in this pass. Creators whose blocks are
        // gone are dropped, and no list is shared with earlier passes.
        cachedBlockCreators.addAll(fragmentCreatorTmp)
    }

    /**
     * Scans the cache in order and returns the first creator whose isFromBlockInfo matches.
     * blockInfo must be non-null whenever the cache is non-empty, because of the !! operator. An
     * empty cache returns null without touching it.
     */
    private fun getCachedBlockCreator(blockInfo: BlockInfo<*, *>?): InlineBlockCreator? {
        for (cachedBlockCreator in cachedBlockCreators) {
            if (cachedBlockCreator.isFromBlockInfo(blockInfo!!)) {
                return cachedBlockCreator
            }
        }
        // Return null if no blockCreator for this blockInfo is cached
        return null
    }

    /**
     * Builds the load-previous row as a centered full-width text view with 4dp of padding above
     * and below (8px at density 2.0). A divider is placed before and after it. The tag lets other
     * code find the row by VIEW_TAG_LOAD_PREVIOUS_BLOCKS.
     */
    private fun addLoadPreviousButton(linearLayout: LinearLayout) {
        val tvLoadPrevious = TextView(viewHolder.blockView.context)
        TextViewCompat.setTextAppearance(tvLoadPrevious, R.style.SocialFeed_Description)
        ViewUtils.applyStyle(tvLoadPrevious)
        tvLoadPrevious.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tvLoadPrevious.gravity = Gravity.CENTER
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, tvLoadPrevious.resources.displayMetrics).toInt()
        tvLoadPrevious.setPadding(0, px, 0, px)
        tvLoadPrevious.tag = VIEW_TAG_LOAD_PREVIOUS_BLOCKS
        tvLoadPrevious.text = actions?.loadPrevious?.label
        // The first tap shows the translated loading text, greys the label and removes its
        // background, then starts loadPreviousPage. Taps while isLoading is true do nothing.
        tvLoadPrevious.setOnClickListener {
            if (!isLoading) {
                isLoading = true
                tvLoadPrevious.text = ServiceLocator.translator().translate("general.loading_data")
                tvLoadPrevious.setTextColor(-0x69696a)
                tvLoadPrevious.background = null
                // Runs in the application-wide scope, so the load is not tied to this view's
                // lifetime.
                ServiceLocator.applicationScope.launch {
                    loadPreviousPage()
                }
            }
        }
        ViewUtils.addDivider(viewHolder.llInnerBlocks, "#969696")
        linearLayout.addView(tvLoadPrevious)
        ViewUtils.addDivider(viewHolder.llInnerBlocks, "#969696")
    }

    /**
     * Chooses between two dimension resources. Resources.getDimension returns pixels as a float,
     * and the fraction is dropped when converted to Int.
     */
    @Px
    fun getBottomPadding(actionsVisible: Boolean): Int {
        val bPaddingFullNoFlag = viewHolder.itemView.context.resources
            .getDimension(R.dimen.rich_feed_block_layout_bottom_full_no_flag).toInt()
        val bPaddingFull = viewHolder.itemView.context.resources
            .getDimension(R.dimen.rich_feed_block_layout_bottom_full).toInt()
        return if (!actionsVisible) {
            bPaddingFullNoFlag
        } else {
            bPaddingFull
        }
    }

    /**
     * When showFullText is false and the text is longer than ELLIPSIZE_MAX_CHARS, shows the first
     * 200 characters plus "...". For example, a 250-character text shows 203 characters and the
     * show-more button. contentDescription always carries the full text. Null or empty text hides
     * both views.
     */
    fun placeText(
        textToShow: String?, textView: TextView,
        showMoreButton: TextView,
        bottomLayout: View?,
        showFullText: Boolean
    ) {
        if (textToShow.isNullOrEmpty()) {
            textView.isVisible = false
            showMoreButton.isVisible = false
            return
        }

        textView.isVisible = true
        textView.text = textToShow
        textView.contentDescription = textToShow

        if (!showFullText && textToShow.length > ELLIPSIZE_MAX_CHARS) {
            val partialText = textToShow.substring(0, ELLIPSIZE_MAX_CHARS)
            textView.text = "$partialText..."
            val colorPrimary = Themer.defaultColor()
            showMoreButton.setTextColor(colorPrimary)
            showMoreButton.isVisible = true

            // A tap stores showFullText on the content, so later rebinds keep the full text, then
            // runs this method again with showFullText true, which hides the button.
            showMoreButton.setOnClickListener {
                blockContent?.showFullText = true

                placeText(textToShow, textView, showMoreButton, bottomLayout, true)
            }
        } else {
            showMoreButton.isVisible = false
        }

        // Links are applied after any cut. An IndexOutOfBoundsException during link placement is
        // reported instead of thrown, and the plain text stays as set.
        try {
            FeedHelper.setTextWithLinks(textView, (blockContent as BaseFeedContent?)?.links, actions?.links)
        } catch (e: IndexOutOfBoundsException) {
            ErrorReporter.report(javaClass.simpleName, "Error while applying feed links: ", e)
        }
    }

    /**
     * Clears the container, adds the footer block actions styled by a FooterToolbarLabel, then
     * shows the footer block.
     */
    fun addFooterBlockActions(actions: List<*>, footerContainer: ViewGroup) {
        cleanActionsContainer(footerContainer)
        addFooterBlockAppScriptActions(initFooterToolbarLabel(footerContainer.context), actions, footerContainer)
        showFooterBlock()
    }

    /**
     * context must be non-null because of the !! operator. In any non-Default appearance, the
     * label text color becomes the contrast Foreground1 color.
     */
    fun initFooterToolbarLabel(context: Context?): FooterToolbarLabel {
        val footerToolbarText = FooterToolbarLabel(context!!)
        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            footerToolbarText.textColor = contrastModeHelper.getColor(ContrastModeColor.Foreground1)
        }
        return footerToolbarText
    }

    /**
     * Footer block buttons report to mBlockLeftActionListener. That listener returns early
     * whenever footerBlock is non-empty, so results from these buttons never patch a row.
     */
    fun addFooterBlockAppScriptActions(footerToolbarText: FooterToolbarText?, actions: List<*>, footerContainer: ViewGroup?) {
        addAppScriptActions(actions, footerContainer, mBlockLeftActionListener, footerToolbarText)
    }

    /**
     * Sets the container's visibility from the list, clears old children, then adds buttons styled
     * by a new FooterToolbarAction. addRightActions follows the same steps for the right
     * container.
     */
    fun addLeftActions(actions: List<*>) {
        showOrHideActionContainer(actions, viewHolder.mLeftActions)
        cleanActionsContainer(viewHolder.mLeftActions)
        val context = viewHolder.mLeftActions.context
        val footerToolbarAction = FooterToolbarAction(context)
        addLeftAppScriptActions(actions, viewHolder.mLeftActions, footerToolbarAction)
    }

    fun addRightActions(actions: List<*>) {
        showOrHideActionContainer(actions, viewHolder.mRightActions)
        cleanActionsContainer(viewHolder.mRightActions)
        val context = viewHolder.mRightActions.context
        val footerToolbarAction = FooterToolbarAction(context)
        addRightAppScriptActions(actions, viewHolder.mRightActions, footerToolbarAction)
    }

    fun addLeftAppScriptActions(actions: List<*>, actionsContainer: ViewGroup?, footerToolbarText: FooterToolbarText?) {
        addAppScriptActions(actions, actionsContainer, mBlockLeftActionListener, footerToolbarText)
    }

    fun addRightAppScriptActions(actions: List<*>, actionsContainer: ViewGroup?, footerToolbarText: FooterToolbarText?) {
        addAppScriptActions(
            actions, actionsContainer,
            mBlockRightActionListener, footerToolbarText
        )
    }

    /**
     * Does nothing for an empty list. Each raw element is converted to AppScriptButton with
     * Jackson convertValue, which throws IllegalArgumentException on input it cannot map. Buttons
     * are added in list order, and the companion listeners later read child i of the container for
     * list entry i.
     */
    fun addAppScriptActions(
        actions: List<*>,
        actionsContainer: ViewGroup?,
        actionListener: AppScriptButtonClickListener.OnResult?,
        footerToolbarText: FooterToolbarText?
    ) {
        if (isActionListEmpty(actions)) {
            return
        }

        for (anAction in actions) {
            objectMapper.convertValue(anAction, AppScriptButton::class.java).addAction(
                actionsContainer, viewHolder, blockInfo,
                actionListener, footerToolbarText
            )
        }
    }

    /**
     * Removes any earlier listener before binding, so a reused view cannot run another block's
     * action. The image is clickable only when it has a URL and a supplementary action exists.
     */
    fun setupSupplementaryImage(imageView: ImageView) {
        val url: String? = blockContent?.supplementaryIconUrl

        imageView.setOnClickListener(null)
        if (!TextUtils.isEmpty(url)) {
            imageView.visibility = View.VISIBLE
            loadImage(url, imageView)

            actions?.supplementary?.also {
                imageView.setOnClickListener(AppScriptButtonClickListener(it))
                imageView.isClickable = true
            } ?: kotlin.run { imageView.isClickable = false }
        } else {
            imageView.visibility = View.GONE
            imageView.isClickable = false
        }
    }

    /**
     * Only shows or hides the icon. A null menu or an empty icon URL hides it, and
     * showContextualMenu opens the menu.
     */
    fun setupContextualMenu(contextualMenuIcon: ImageView, feedContextualMenu: FeedContextualMenu?) {
        if (feedContextualMenu == null) {
            contextualMenuIcon.visibility = View.GONE
            return
        }

        val iconUrl = feedContextualMenu.iconUrl
        if (!TextUtils.isEmpty(iconUrl)) {
            contextualMenuIcon.visibility = View.VISIBLE
            loadImage(iconUrl, contextualMenuIcon)
        } else {
            contextualMenuIcon.visibility = View.GONE
        }
    }

    /**
     * Binds the footer block, the separator line and the footer or side actions, all from the same
     * actions object.
     */
    fun setupFooter(blockData: MultipleActionBlockData<*>, footerContainer: ViewGroup) {
        setupFooterBlock(blockData.actions, footerContainer)
        showOrHideFooterLineSeparator(blockData.actions)
        setupFooterActions(blockData.actions)
    }

    /**
     * The footer block is shown only when hasBlockActions is true, and is hidden otherwise so a
     * reused holder drops old footer content.
     */
    fun setupFooterBlock(feedActions: MultipleActionBlockData<*>.Actions, footerContainer: ViewGroup) {
        val feedToolbarActions = feedActions.feedToolbarActions
        if (hasBlockActions(feedToolbarActions)) {
            addFooterBlockActions(feedToolbarActions.footerBlock, footerContainer)
        } else {
            hideFooterBlock()
        }
    }

    fun showOrHideFooterLineSeparator(feedActions: MultipleActionBlockData<*>.Actions) {
        val feedToolbarActions = feedActions.feedToolbarActions
        if (hasFooterActions(feedToolbarActions)) {
            showFooterBlockLineSeparator()
        } else {
            hideFooterBlockLineSeparator()
        }
    }

    /**
     * Covers three cases. If footer actions exist, the left container is widened and holds them.
     * If there are neither footer nor block actions, the left and right containers get the normal
     * side actions. If there are only block actions, neither container is filled here.
     */
    fun setupFooterActions(feedActions: MultipleActionBlockData<*>.Actions) {
        val feedToolbarActions = feedActions.feedToolbarActions
        if (hasFooterActions(feedToolbarActions)) {
            expandLeftActionContainerLayout()
            addLeftActions(feedToolbarActions.footerActions)
        } else if (!hasBlockActions(feedToolbarActions)) {
            addLeftActions(feedActions.leftActions)
            addRightActions(feedActions.rightActions)
        }
    }

    /**
     * Lets the footer actions span the whole row. The cast requires the container's parent to be a
     * ConstraintLayout.
     */
    fun expandLeftActionContainerLayout() {
        val layoutParams = viewHolder.mLeftActions.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        viewHolder.mLeftActions.layoutParams = layoutParams
    }

    /**
     * An empty list hides the moderator row and its separator. Otherwise the row is shown,
     * cleared, and filled as each icon finishes loading.
     */
    fun setupModeratorToolbar(moderatorFooterLayout: ViewGroup, moderatorActions: List<AppScriptButton>) {
        if (moderatorActions.isEmpty()) {
            moderatorFooterLayout.visibility = View.GONE
            hideModeratorBlockLineSeparator()
        } else {
            moderatorFooterLayout.visibility = View.VISIBLE

            showModeratorBlockLineSeparator()

            cleanActionsContainer(moderatorFooterLayout)
            addModeratorButtons(moderatorFooterLayout, moderatorActions)
        }
    }

    fun showModeratorBlockLineSeparator() {
        viewHolder.moderatorBarBlockLineSeparatorView.visibility = View.VISIBLE
    }

    fun hideModeratorBlockLineSeparator() {
        viewHolder.moderatorBarBlockLineSeparatorView.visibility = View.GONE
    }

    /**
     * Create icons by url and add to moderator toolbar container.
     */
    fun addModeratorButtons(moderatorFooterLayout: ViewGroup, moderatorActions: List<AppScriptButton>) {
        val context = moderatorFooterLayout.context
        // Loads started by an earlier build of this container are ignored once a newer build starts.
        val buildToken = Any()
        // Stores the token under the container's own view id as the tag key. A later call replaces
        // it, and the comparison below is by identity.
        moderatorFooterLayout.setTag(R.id.llModeratorFooter, buildToken)

        for (action in moderatorActions) {
            val iconUrl = action.iconUrl

            // Each button is added inside its own load callback, so buttons appear in the order
            // loads complete, which may differ from list order.
            ImageLoader.loadDrawable(iconUrl, context, Int.MIN_VALUE, Int.MIN_VALUE, object : ImageLoader.LoadListener() {
                override fun onLoadingComplete(resource: Drawable?) {
                    if (moderatorFooterLayout.getTag(R.id.llModeratorFooter) !== buildToken) {
                        return
                    }
                    val buttonBitmap = BitmapUtils.drawableToBitmap(resource)
                    val moderatorButton = createModeratorButton(context, buttonBitmap, action)
                    moderatorFooterLayout.addView(moderatorButton)
                }
            })
        }
    }

    /**
     * Inflates and styles the button, then gives it a click listener that rebuilds the whole
     * moderator row from the script's result.
     */
    fun createModeratorButton(context: Context, image: Bitmap?, appScriptButton: AppScriptButton): ViewGroup {
        val moderatorButtonView: ViewGroup = initModeratorButtonView(context, image, appScriptButton.label, appScriptButton.isSelected)
        initClickListenerForModeratorButton(moderatorButtonView, appScriptButton)
        return moderatorButtonView
    }

    /**
     * Inflates without a parent, then sets LinearLayout params with width 0 and weight 1, so all
     * buttons share the row equally. Selected buttons get a fixed background and label color.
     * Unselected buttons get only a different label color.
     */
    fun initModeratorButtonView(context: Context, image: Bitmap?, label: String?, isSelected: Boolean): ViewGroup {
        val moderatorButtonView = LayoutInflater.from(context).inflate(R.layout.feed_view_holder_moderator_footer_action, null) as ViewGroup
        val actionContainerLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        actionContainerLayoutParams.gravity = Gravity.CENTER
        actionContainerLayoutParams.weight = 1f
        moderatorButtonView.layoutParams = actionContainerLayoutParams

        val actionImage = moderatorButtonView.findViewById<ImageView>(R.id.feedModeratorActionImage)
        val actionLabel = moderatorButtonView.findViewById<TextView>(R.id.feedModeratorActionLabel)

        actionLabel.text = label
        actionImage.setImageBitmap(image)
        if (isSelected) {
            moderatorButtonView.isSelected = true
            moderatorButtonView.setBackgroundColor(-0xd0d0e)
            actionLabel.setTextColor(-0xb4b4b5)
        } else {
            moderatorButtonView.isSelected = false
            actionLabel.setTextColor(-0x787879)
        }
        return moderatorButtonView
    }

    /**
     * blockInfo and viewHolder are captured when the button is bound, and the listener passes them
     * back to onResult.
     */
    fun initClickListenerForModeratorButton(moderatorButtonView: ViewGroup, appScriptButton: AppScriptButton?) {
        val blockInfo = this.blockInfo
        val viewHolder = this.viewHolder
        val onResult = object : AppScriptButtonClickListener.OnResult {
            override fun onSuccess(
                viewHolder: BlockViewHolder?,
                action: AppScriptButton?,
                blockInfo: BlockInfo<*, *>?,
                actions: List<AppScriptButton>
            ) {
                // post runs the rebuild on the view's UI thread. A null holder or item view skips
                // it.
                viewHolder?.itemView?.post {
                    // Sorts the returned buttons by order, for example 3, 1, 2 becomes 1, 2, 3. It
                    // stores them into the block data so rebinds show them, then rebuilds the row,
                    // which issues a new token and drops pending icon loads from the old build.
                    val moderatorActions = actions.sortedBy { it.order }

                    getBlockData().actions?.moderatorActions = moderatorActions

                    setupModeratorToolbar((viewHolder as FeedViewHolder).moderatorFooter, moderatorActions)
                }
            }

            override fun onError(
                error: Throwable,
                viewHolder: BlockViewHolder?,
                blockInfo: BlockInfo<*, *>?
            ) {
                // Errors are only reported, and the toolbar keeps its current buttons.
                ErrorReporter.report(error)
            }
        }
        val appScriptButtonClickListener = AppScriptButtonClickListener(null, blockInfo, appScriptButton, viewHolder, onResult)
        moderatorButtonView.setOnClickListener(appScriptButtonClickListener)
    }

    fun showFooterBlock() {
        viewHolder.llFooterBlock.visibility = View.VISIBLE
    }

    fun hideFooterBlock() {
        viewHolder.llFooterBlock.visibility = View.GONE
    }

    fun showFooterBlockLineSeparator() {
        viewHolder.footerBlockLineSeparatorView.visibility = View.VISIBLE
    }

    fun hideFooterBlockLineSeparator() {
        viewHolder.footerBlockLineSeparatorView.visibility = View.GONE
    }

    /**
     * Sets the bottom padding of the layout holding the actions, depending on which actions
     * and inner blocks are shown.
     */
    fun applyBottomPadding() {

        // The padding for visible actions is only used when left or right actions are shown
        // and there are no inner blocks
        if ((viewHolder.mLeftActions.visibility == View.VISIBLE || viewHolder.mRightActions.visibility == View.VISIBLE)
            && viewHolder.llInnerBlocks.visibility != View.VISIBLE
        ) {
            (viewHolder.mLeftActions.parent as ConstraintLayout).setPadding(0, 0, 0, getBottomPadding(true))
        } else {
            (viewHolder.mLeftActions.parent as ConstraintLayout).setPadding(0, 0, 0, getBottomPadding(false))
        }

    }

    /**
     * A null or empty list hides the container. Otherwise each attachment is inflated with
     * attachToRoot false and added explicitly at the end of the loop.
     */
    fun addAttachments(parent: ViewGroup, attachments: List<FeedAttachment>?) {

        if (attachments == null || attachments.isEmpty()) {
            parent.visibility = View.GONE
            return
        }

        parent.visibility = View.VISIBLE
        // Removes views from earlier binds so attachments are not duplicated.
        parent.removeAllViews()

        for (attachment in attachments) {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_feed_attachment, parent, false) as ViewGroup

            // Styling happens before content is bound, and only in non-Default appearances.
            styleAttachmentForContrastMode(view)

            // initialize the attachment icon
            val icon = view.findViewById<ImageView>(R.id.ivIcon)
            val iconUrl = attachment.iconUrl
            // The icon loads asynchronously. A missing URL clears any image and hides the view.
            if (!TextUtils.isEmpty(iconUrl)) {
                icon.visibility = View.VISIBLE
                ImageLoader.load(iconUrl, icon, object : ImageLoader.LoadListener() {
                    override fun onLoadingComplete(resource: Drawable?) {
                        icon.setImageDrawable(resource)
                    }
                })
            } else {
                icon.setImageDrawable(null)
                icon.visibility = View.GONE
            }

            // initialize the attachment title
            if (!TextUtils.isEmpty(attachment.title)) {
                (view.findViewById<View>(R.id.tvTitle) as TextView).text = attachment.title
                val title = view.findViewById<View>(R.id.tvTitle) as TextView
                title.contentDescription = "feed attachment" + attachment.title
            }

            // initialize the attachment description
            if (!TextUtils.isEmpty(attachment.subtitle)) {
                (view.findViewById<View>(R.id.tvDescription) as TextView).text = attachment.subtitle
            } else {
                // The description view is hidden when the subtitle is empty. The title view is
                // left as inflated when the title is empty.
                view.findViewById<View>(R.id.tvDescription).visibility = View.GONE
            }

            // initialize click listener
            if (attachment.action != null) {
                // Only attachments with an action get a click listener. Exceptions from running
                // the script are reported instead of thrown.
                view.setOnClickListener {
                    try {
                        ServiceLocator.appScriptsExecutor().executeAppScript(attachment.action)
                    } catch (e: Exception) {
                        ErrorReporter.report(e)
                    }
                }
            }
            parent.addView(view)
        }
    }

    /**
     * In any non-Default appearance, the wrapper gets the Background3 color, and its stroke gets
     * Foreground2 when it is a MaterialCardView. The title gets Foreground1. Default keeps the
     * layout's own colors.
     */
    private fun styleAttachmentForContrastMode(attachmentLayout: ViewGroup) {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            return
        }

        // Missing views are skipped. The stroke color is set only when the wrapper is a
        // MaterialCardView.
        attachmentLayout.findViewById<View>(R.id.wrappingLayout)?.let { view ->
            view.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background3))
            (view as? MaterialCardView)?.setStrokeColor(
                ColorStateList.valueOf(contrastModeHelper.getColor(ContrastModeColor.Foreground2))
            )
        }

        attachmentLayout.findViewById<TextView>(R.id.tvTitle)?.let { textView ->
            textView.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
        }
    }

    /**
     * Does nothing for a null menu. Only the Dark appearance wraps the context in DarkPopupTheme.
     * Other appearances, contrast ones included, use the view's context as is.
     */
    fun showContextualMenu(view: View, feedContextualMenu: FeedContextualMenu?) {

        if (feedContextualMenu == null) {
            return
        }

        val popupContext = when (contrastModeHelper.appearance) {
            ContrastModeHelper.Appearance.Dark -> ContextThemeWrapper(view.context, R.style.DarkPopupTheme)
            else -> view.context
        }
        val popupMenu = PopupMenu(popupContext, view)
        addContextualMenuItems(popupMenu, feedContextualMenu.actions)
        popupMenu.setOnMenuItemClickListener(getContextualMenuItemClickListener(feedContextualMenu.actions))
        popupMenu.show()
    }

    fun addContextualMenuItems(popupMenu: PopupMenu, feedContextualMenuActions: List<FeedContextualMenuAction>) {
        // Destructuring takes component1 of each action as the menu item title.
        for ((label) in feedContextualMenuActions) {
            popupMenu.menu.add(label)
        }
    }

    fun getContextualMenuItemClickListener(feedContextualMenuActions: List<FeedContextualMenuAction>?): PopupMenu.OnMenuItemClickListener {
        return object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                // Items are matched back to actions by comparing titles, so if two actions share a
                // label, the first one wins. Returning false reports the click as not handled.
                feedContextualMenuActions?.first { it.label == menuItem.title }?.let {
                    runContextualMenuAppScript(it)
                }
                return false
            }
        }
    }

    /**
     * Helper method to run appScript
     */
    fun runContextualMenuAppScript(feedContextualMenuAction: FeedContextualMenuAction) {

        // Build AppScriptInfo
        val scriptInfo = AppScriptInfo.fromPathAndParams(feedContextualMenuAction.path, feedContextualMenuAction.params)

        // Execute script from blockCreator logic
        try {
            // Builds the script from the action's path and params. Any exception while executing
            // it is reported instead of thrown, so the menu click never crashes the feed.
            ServiceLocator.appScriptsExecutor().executeAppScript(scriptInfo)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Besides the parent's handling, the whole item view stops taking clicks.
     */
    override fun removeBlockClickFeedback() {
        super.removeBlockClickFeedback()
        viewHolder.itemView.isClickable = false
    }

    private fun getAttachmentBackgroundColor(mainColor: Int): Int {
        return Color.argb(20, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor))
    }

    /**
     * Starts an image load into the view with no listener, so success and failure are not observed
     * here.
     */
    fun loadImage(iconUrl: String?, contextualMenuIcon: ImageView?) {
        ImageLoader.load(iconUrl, contextualMenuIcon, null)
    }

    /**
     * Reload triggers are ignored at this level.
     */
    override fun onReloadTriggered() {}

    /**
     * Looks up every view once, at construction. The layout must contain every id bound to a
     * non-null property, or the assignment throws a NullPointerException. Only tvMainLayout may be
     * missing.
     */
    open class FeedViewHolder(blockView: ViewGroup) : BlockViewHolder(blockView), PlayableItem {
        @JvmField
        val supplementaryText: TextView = blockView.findViewById(R.id.tvSupplementary)

        @JvmField
        var mainLayout: ConstraintLayout? = blockView.findViewById(R.id.tvMainLayout)

        @JvmField
        val supplementaryImage: ImageView = blockView.findViewById(R.id.ivSupplementary)

        @JvmField
        var llFooterBlock: LinearLayout = blockView.findViewById(R.id.llFooterBlock)
        val footerBlockLineSeparatorView: View = blockView.findViewById(R.id.footerBlockLineSeparator)

        @JvmField
        var mLeftActions: LinearLayout = blockView.findViewById(R.id.llLeftActions)

        @JvmField
        val llAttachments: LinearLayout = blockView.findViewById(R.id.llAttachments)

        @JvmField
        val llInnerBlocks: LinearLayout = blockView.findViewById(R.id.llInnerBlocks)

        @JvmField
        val moderatorFooter: LinearLayout = blockView.findViewById(R.id.llModeratorFooter)
        val moderatorBarBlockLineSeparatorView: View = blockView.findViewById(R.id.moderatorBarBlockLineSeparator)

        @JvmField
        val imageLayout: ViewGroup = blockView.findViewById(R.id.rlImage)

        @JvmField
        val imageProgress: ProgressBar = blockView.findViewById(R.id.imageProgress)

        @JvmField
        val imageView: ImageView = blockView.findViewById(R.id.ivImage)

        @JvmField
        val playerVideoView: PlayerViewWrapper = blockView.findViewById(R.id.pvVideo)

        @JvmField
        var mRightActions: LinearLayout = blockView.findViewById(R.id.llRightActions)

        /**
         * Chooses the player's repeat mode when start runs.
         */
        var isAutoPlayVideo = false

        @JvmField
        var videoUrlWithPath: String? = null

        /**
         * Attached only between addListeners and removeListeners. The first rendered frame hides
         * the spinner and thumbnail so the video shows. Loading changes toggle the spinner, and
         * metadata and mute events are ignored.
         */
        private val listener: VideoEventListener = object : VideoEventListener {
            override fun onRenderedFirstFrame() {
                hideProgressBar()
                hideThumbnail()
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                if (isLoading) showProgressBar()
                else hideProgressBar()
            }

            override fun onMetaData(metaData: MutableMap<String, Any>?) {}
            override fun onMutedStateChanged(mute: Boolean) {}
        }

        /**
         * Playable only with a non-empty URL and at least 85% of the video view visible. For
         * example, a drawing rect of 1000x500 (500000) with 1000x450 visible gives 0.9, which
         * plays, while 1000x400 gives 0.8, which does not. A detached item or a zero area gives 0.
         */
        override fun isPlayable(): Boolean {
            if (videoUrlWithPath.isNullOrEmpty()) {
                return false
            }
            // Share of the video view that is visible on screen
            val view: View = playerVideoView
            val parent = itemView.parent
            var impressionFactor = 0f
            if (parent != null) {
                val drawingRect = Rect()
                view.getDrawingRect(drawingRect)
                val area = drawingRect.width() * drawingRect.height()
                val visibleRect = Rect()
                if (view.getGlobalVisibleRect(visibleRect, Point()) && area > 0) {
                    impressionFactor = (visibleRect.height() * visibleRect.width()).toFloat() / area
                }
            }
            return impressionFactor >= 0.85
        }

        /**
         * Set by stop and cleared by start, and reported through isStopped.
         */
        private var stopped: Boolean = false

        override fun isStopped(): Boolean = stopped

        /**
         * Removes both the tap handler and the player event listener.
         * VideoPlayerRepository.current must be set up first, or this throws
         * IllegalStateException.
         */
        fun removeListeners() {
            playerVideoView.setOnClickListener(null)
            val videoPlayerRepository = VideoPlayerRepository.current
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            PlayerControllers.controllerFor(this).listeners.remove(listener)
        }

        /**
         * A tap on the player opens the full-screen player. The same repository precondition
         * applies.
         */
        fun addListeners() {
            playerVideoView.setOnClickListener { showExpandedVideoDialog(it) }
            val videoPlayerRepository = VideoPlayerRepository.current
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            PlayerControllers.controllerFor(this).listeners.add(listener)
        }

        /**
         * Marks the item stopped, restores the thumbnail, hides the spinner, drops the listeners
         * and detaches the controller from the view, so a reused holder shows a still image.
         */
        override fun stop() {
            stopped = true

            showThumbnail()
            hideProgressBar()

            removeListeners()
            playerVideoView.setController(null)
            val videoPlayerRepository = VideoPlayerRepository.current
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            PlayerControllers.controllerFor(this).listeners.remove(listener)
        }

        /**
         * A null or empty URL makes this a no-op and leaves stopped unchanged. Otherwise it sets
         * the repeat mode, attaches the listeners, starts the URL on this item's controller, then
         * binds that controller to the view.
         */
        override fun start() {
            val videoUrl = videoUrlWithPath ?: return
            if (videoUrl.isEmpty()) return

            stopped = false

            setVideoPlayerRepeatMode()
            addListeners()

            val videoPlayerRepository = VideoPlayerRepository.current
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            val player = PlayerControllers.controllerFor(this)

            player.play(videoUrl)

            playerVideoView.setController(player)
        }

        private fun setVideoPlayerRepeatMode() {
            val videoPlayerRepository = VideoPlayerRepository.current
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
            // Autoplay items get repeat mode 1, and the others get 0.
            PlayerControllers.controllerFor(this).player.repeatMode = if (isAutoPlayVideo) 1 else 0
        }

        private fun showExpandedVideoDialog(view: View) {
            // Does nothing unless the view's context resolves to a PrireRoActivity. Inline playback
            // is stopped before the full-screen player opens.
            val activity: PrireRoActivity = view.context?.let { ViewUtils.findActivity(it) } ?: return
            // Inline playback stops first, so the item is not playing in two places at once.
            stop()

            val mediaUrl = videoUrlWithPath!!
            // Registers every PictureInPictureActivities value before navigating to the player
            // fragment. The activity's navController must be non-null because of the !! operator.
            ServiceLocator.pictureInPictureManager().setActivities(PictureInPictureActivities.values())
            activity.navController!!.navigate(
                R.id.to_fragment_player,
                PlayerFragment.playerArgs(mediaUrl, null, true),
                null,
                null
            )
        }

        /**
         * The spinner animates only while shown, and hideProgressBar turns off both the animation
         * and visibility.
         */
        private fun showProgressBar() {
            imageProgress.isIndeterminate = true
            imageProgress.visibility = View.VISIBLE
        }

        private fun hideProgressBar() {
            imageProgress.isIndeterminate = false
            imageProgress.visibility = View.GONE
        }

        private fun hideThumbnail() {
            // INVISIBLE keeps the thumbnail's layout space, so the image area does not collapse
            // while the video draws over it.
            imageView.visibility = View.INVISIBLE

        }

        private fun showThumbnail() {
            imageView.visibility = View.VISIBLE
        }

        companion object {
            private const val VIDEO_CONTROLLER_INDEFINITELY_TIMEOUT = -1
        }
    }

    companion object {

        /**
         * A single mapper shared by every creator and by both companion listeners for converting
         * raw actions.
         */
        val objectMapper: ObjectMapper = ObjectMapperFactory.getObjectMapper()

        /**
         * Key looked up in the block theme JSON by hasTextColor and textTopicColor.
         */
        const val THEME_TEXT_COLOR_TOPIC_KEY = "text_color_topic"
        /**
         * Fallback passed to parseColor when the theme's topic color does not parse.
         */
        const val DEFAULT_BLACK_TEXT_COLOR = "#000000"
        private const val VIEW_TAG_LOAD_PREVIOUS_BLOCKS = "LoadPreviousBlocks"

        const val I18N_FEED_TEXT_EXPAND = "feed.text_expand"
        /**
         * Character limit placeText applies before it adds "..." and the show-more button.
         */
        const val ELLIPSIZE_MAX_CHARS = 200

        /**
         * Shared by all creators, so it works only from its parameters. Results with neither an
         * icon nor a label are ignored. blockInfo must be an AdjustableSizeBlockInfo, or the cast
         * throws.
         */
        protected var mBlockLeftActionListener: AppScriptButtonClickListener.OnResult = object : AppScriptButtonClickListener.OnResult {
            override fun onSuccess(
                viewHolder: BlockViewHolder?,
                action: AppScriptButton?,
                blockInfo: BlockInfo<*, *>?,
                actions: List<AppScriptButton>
            ) {
                if (action?.iconUrl == null && action?.label == null) {
                    return
                }
                val info = blockInfo as AdjustableSizeBlockInfo<*>
                // With footer or footer block actions the left container holds no left actions
                // (see setupFooterActions), so there is no left row to update.
                val toolbarActions = info.embeddedBlockData.actions.feedToolbarActions
                if (!toolbarActions?.footerActions.isNullOrEmpty() || !toolbarActions?.footerBlock.isNullOrEmpty()) return
                // Finds the first left action whose converted order equals the returned one. For
                // example, with orders 1, 2, 3 and a returned order 2, entry 1 is replaced and
                // child 1 of the left container is updated.
                for (i in 0 until info.embeddedBlockData.actions.leftActions.size) {
                    if (objectMapper.convertValue(
                            info.embeddedBlockData.actions.leftActions[i],
                            AppScriptButton::class.java
                        ).order == action.order
                    ) {
                        // Writing into the block data keeps the new button when the block is bound
                        // again.
                        info.embeddedBlockData.actions.leftActions[i] = action

                        val holder = viewHolder as FeedViewHolder
                        holder.blockView.post {
                            // Runs on the view's thread. Child i must exist and contain the action
                            // icon and label views, matching the one-child-per-action order that
                            // addAppScriptActions builds.
                            val imageView = holder.mLeftActions.getChildAt(i).findViewById<ImageView>(R.id.ivActionIcon)
                            if (!TextUtils.isEmpty(action.iconUrl)) {
                                imageView.visibility = View.VISIBLE
                                ImageLoader.load(action.iconUrl, imageView, null)
                            } else {
                                imageView.visibility = View.GONE
                            }
                            val textView = holder.mLeftActions.getChildAt(i).findViewById<TextView>(R.id.tvActionLabel)
                            if (!TextUtils.isEmpty(action.label)) {
                                textView.text = action.label
                                textView.visibility = View.VISIBLE
                            } else {
                                textView.visibility = View.GONE
                            }
                        }
                        return
                    }
                }
            }

            // Errors from left and footer actions are dropped silently.
            override fun onError(
                error: Throwable,
                viewHolder: BlockViewHolder?,
                blockContent: BlockInfo<*, *>?
            ) {

            }
        }

        /**
         * Works like the left listener on rightActions and the right container, but without the
         * footer check, because setupFooterActions fills the right container only when there are
         * no footer or block actions.
         */
        protected var mBlockRightActionListener: AppScriptButtonClickListener.OnResult = object : AppScriptButtonClickListener.OnResult {
            override fun onSuccess(
                viewHolder: BlockViewHolder?,
                action: AppScriptButton?,
                blockInfo: BlockInfo<*, *>?,
                actions: List<AppScriptButton>
            ) {
                if (action?.iconUrl == null && action?.label == null) {
                    return
                }
                val info = blockInfo as AdjustableSizeBlockInfo<*>
                // For example, with right orders 5 and 7 and a returned order 7, entry 1 and child
                // 1 of the right container are updated. Only the first match is used.
                for (i in 0 until info.embeddedBlockData.actions.rightActions.size) {
                    if (objectMapper.convertValue(
                            info.embeddedBlockData.actions.rightActions[i],
                            AppScriptButton::class.java
                        ).order == action.order
                    ) {
                        info.embeddedBlockData.actions.rightActions[i] = action

                        val holder = viewHolder as FeedViewHolder
                        holder.blockView.post {
                            val imageView = holder.mRightActions.getChildAt(i).findViewById<ImageView>(R.id.ivActionIcon)
                            if (!TextUtils.isEmpty(action.iconUrl)) {
                                imageView.visibility = View.VISIBLE
                                ImageLoader.load(action.iconUrl, imageView, null)
                            } else {
                                imageView.visibility = View.GONE
                            }
                            val textView = holder.mRightActions.getChildAt(i).findViewById<TextView>(R.id.tvActionLabel)
                            if (!TextUtils.isEmpty(action.label)) {
                                textView.text = action.label
                                textView.visibility = View.VISIBLE
                            } else {
                                textView.visibility = View.GONE
                            }
                        }
                        return
                    }
                }
            }

            override fun onError(
                error: Throwable,
                viewHolder: BlockViewHolder?,
                blockContent: BlockInfo<*, *>?
            ) {

            }
        }
    }
}
