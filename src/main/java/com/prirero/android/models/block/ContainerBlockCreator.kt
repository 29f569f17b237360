package com.prirero.android.models.block

import android.view.ViewGroup

/**
 * A block that holds other blocks (the pages of a slider): it builds a creator for each nested
 * block, laid out for the given container, and sets each up once its data is there.
 */
abstract class ContainerBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> : NewBlockCreator<C, H>() {

    fun buildNestedBlockCreators(blockInfos: List<BlockInfo<*, *>>, container: ViewGroup): List<BlockCreator<*, *, *>> =
        blockInfos.mapIndexed { index, blockInfo ->
            blockInfo.newBlockCreator.createNewBlockView(container, index + 1).withNavThemeDirectives(navThemeDirectives).also { creator ->
                creator.loadLazyBlockData(object : BlockDataLoadedListener {
                    override fun onBlockDataLoaded() {
                        creator.setupBlockView().themeBlockView()
                    }
                })
            }
        }
}
