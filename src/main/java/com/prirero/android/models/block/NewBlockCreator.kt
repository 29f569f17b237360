/*
 * Gives blocks a click handler from their actions. When actions or its blockAction is null, click
 * feedback is removed; otherwise the block view gets a script-button click listener.
 */
package com.prirero.android.models.block

import com.prirero.android.models.AppScriptButtonClickListener

abstract class NewBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> :
  BlockCreator<C, MultipleActionBlockData<C>.Actions, H>() {

  override fun setupActions() = apply {
    val data = actions

    when {
      data?.blockAction == null -> removeBlockClickFeedback()
      else -> viewHolder.blockView.setOnClickListener(AppScriptButtonClickListener(data.blockAction))
    }
  }
}
