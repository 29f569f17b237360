package com.prirero.android.modules.feed

import android.view.View
import android.view.ViewGroup
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.modules.feed.data.BaseFeedContent
import com.prirero.android.modules.feed.data.FeedToolbarActions

/**
 * Base of the feed blocks (posts and comments): the action rows and the nested comments.
 */
abstract class BaseFeedBlockCreator<C : BaseFeedContent, H : BlockCreator.BlockViewHolder> : NewBlockCreator<C, H>() {

    /**
     * Builds the views of the nested comments into the block.
     */
    abstract fun createInnerBlocks()

    fun isActionListEmpty(actions: List<*>?): Boolean = actions.isNullOrEmpty()

    fun showOrHideActionContainer(actions: List<*>?, actionsContainer: View?) {
        actionsContainer?.visibility = if (isActionListEmpty(actions)) View.GONE else View.VISIBLE
    }

    fun cleanActionsContainer(actionsContainer: ViewGroup?) {
        actionsContainer?.removeAllViews()
    }

    /**
     * Whether the post has actions for the footer block (the row under the post).
     */
    fun hasBlockActions(feedToolbarActions: FeedToolbarActions?): Boolean = !feedToolbarActions?.footerBlock.isNullOrEmpty()

    /**
     * Whether the post has footer actions (in place of the left and right actions).
     */
    fun hasFooterActions(feedToolbarActions: FeedToolbarActions?): Boolean = !feedToolbarActions?.footerActions.isNullOrEmpty()

    /**
     * The actions of the footer row: the toolbar's footer actions when there are any, else the
     * left actions.
     */
    fun getFooterActionList(actions: MultipleActionBlockData<*>.Actions): List<*> =
        if (hasFooterActions(actions.feedToolbarActions)) actions.feedToolbarActions.footerActions else actions.leftActions
}
