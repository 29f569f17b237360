/*
 * A coroutine extension on the block creator that reads paging info from the current content, runs
 * the load action as a flow, takes its first emitted list and inserts it before the existing
 * blocks.
 */
package com.prirero.android.modules.feed

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.modules.feed.data.TopLevelFeedContent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import common.ErrorReporter
import o.ServiceLocator

/**
 * Runs the block's load-previous app script and puts the returned blocks
 * in front of the current inline blocks.
 */
suspend fun <C : TopLevelFeedContent, H : TopLevelFeedBlockCreator.FeedViewHolder> TopLevelFeedBlockCreator<C, H>.loadPreviousPage() {
    val blockInfo = this.getBlockInfo() as AdjustableSizeBlockInfo<*>
    val loadAction = blockInfo.embeddedBlockData.actions.loadPrevious as AppScriptInfo

    val params = loadAction.cloneParams()
    (blockContent as TopLevelFeedContent?)?.previousPage?.let {
        // The page key is set only when the content has a previous page; otherwise the cloned
        // params go out unchanged.
        params["page"] = it
    }
    loadAction.params = params

    val result = ServiceLocator.appScriptsExecutor()
        .executeAppScriptFlow<List<InlineBlockInfo>>(loadAction)
        .catch {
            // The catch swallows the error, so the flow ends without emitting, firstOrNull yields
            // null and the function returns early.
            ErrorReporter.report(it)
            isLoading = false
        }
        .firstOrNull() ?: return
    isLoading = false
    (blockContent as TopLevelFeedContent?)?.inlineBlocks?.addAll(0, result)
}
