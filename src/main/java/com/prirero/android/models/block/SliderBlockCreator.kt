/*
 * Builds a slider block: an infinite view pager that pages through nested blocks, with a circle
 * page indicator under it. setupBlockView first attaches a reused adapter to the pager and
 * indicator. It then loads the block list in a coroutine on the main scope, builds the nested
 * creators and sizes the indicator. Last, it starts or stops auto-scroll from the slider config.
 * Both setup and theming read the block data cast to SliderBlockData, and they use the view
 * holder, which must already be set.
 */
package com.prirero.android.models.block

import android.view.View
import android.view.ViewGroup
import com.prirero.android.adapters.listviews.SliderBlockAdapter
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.ds.SourceLoader
import com.viewpagerindicator.CirclePageIndicator
import com.tevapharm.tevameetings.R
import common.ErrorReporter
import kotlinx.coroutines.MainScope
import o.InfiniteViewPager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

open class SliderBlockCreator() : ContainerBlockCreator<SliderContent, SliderBlockCreator.SliderBlockViewHolder>() {

    /**
     * Kept across setup calls; a repeat setup clears its creators so the pager shows no stale
     * pages while the new list loads.
     */
    private var sliderBlockAdapter: SliderBlockAdapter? = null
    override fun getBlockData(): SliderBlockData {
        return super.getBlockData() as SliderBlockData
    }

    override fun setupBlockView(): SliderBlockCreator {
        super.setupBlockView()
        if (null == sliderBlockAdapter) {
            sliderBlockAdapter = SliderBlockAdapter()
        } else {
            sliderBlockAdapter!!.setBlockCreators(listOf())
        }
        viewHolder!!.viewPager!!.adapter = sliderBlockAdapter
        viewHolder!!.pageIndicator!!.setViewPager(viewHolder!!.viewPager!!)

        // Setup returns before this runs, so pages appear only after the load finishes; with no
        // source loader nothing is built.
        MainScope().launch {
            val sourceLoader = pageBlocksSourceLoader ?: return@launch

            sourceLoader.let { loader ->
                // Load errors are logged and end the flow without a result
                val blockInfoList = loader.load<List<BlockInfo<*, *>>>()
                        ?.catch { ErrorReporter.report(it) }
                        ?.firstOrNull()
                // A null list, from an empty flow or a caught error, leaves the pager empty and
                // the auto-scroll state unchanged.
                blockInfoList?.let {
                    val sliderBlockCreators = buildNestedBlockCreators(it, viewHolder!!.viewPager)
                    // A limit of size minus one keeps every page alive, so 4 pages keep 3
                    // offscreen.
                    viewHolder!!.viewPager.setOffscreenPageLimit(sliderBlockCreators.size - 1)

                    // Once GONE, the indicator stays hidden on later setups too; it is also hidden
                    // for zero or one page.
                    if ((viewHolder!!.pageIndicator.visibility == View.GONE) or (sliderBlockCreators.size <= 1)) {
                        viewHolder!!.pageIndicator.visibility = View.GONE
                    } else {
                        if (viewHolder!!.pageIndicator.visibility != View.VISIBLE) {
                            viewHolder!!.pageIndicator.visibility = View.VISIBLE
                        }
                    }

                    // Size the indicator to the number of pages plus its horizontal padding
                    val layoutParams = viewHolder!!.pageIndicator.layoutParams
                    // For example, 4 pages with a radius of 5 and padding of 10 on
                    // each side give 4 * 5 * 3 + 20 = 80.
                    layoutParams.width = CouchTyper.toPrimitiveInt(sliderBlockCreators.size * viewHolder!!.pageIndicator.radius * 3 + viewHolder!!.pageIndicator.paddingRight + viewHolder!!
                            .pageIndicator.paddingLeft, 0)

                    // The adapter gets the creators only after the pager and indicator are
                    // configured, and notifyDataSetChanged makes the pager rebuild its pages.
                    sliderBlockAdapter!!.setBlockCreators(sliderBlockCreators)
                    sliderBlockAdapter!!.notifyDataSetChanged()

                    // Auto-scroll runs only when both the config and its interval exist; in every
                    // other case it is stopped, so scrolling from an earlier setup does not carry
                    // on.
                    if (null != sliderConfig) {
                        if (null != sliderConfig!!.autoSlidingMillis) {
                            val autoSlidingMillis = sliderConfig!!.autoSlidingMillis!!
                            viewHolder!!.viewPager.setInterval(autoSlidingMillis)
                            viewHolder!!.viewPager.startAutoScroll()
                        } else {
                            viewHolder!!.viewPager.stopAutoScroll()
                        }
                    } else {
                        viewHolder!!.viewPager.stopAutoScroll()
                    }
                }
            }
        }
        return this
    }

    override fun themeBlockView(): SliderBlockCreator {
        val blockDirectives = this.blockDirectives
        Themer.applyView(viewHolder!!.blockView, blockDirectives, null)
        // The indicator is styled from the same directives under the "page_control" key.
        Themer.applyPageIndicator("page_control", viewHolder!!.pageIndicator, blockDirectives)
        return this
    }


    /**
     * Read fresh from the block data on each access, so it reflects whatever data is current when
     * the coroutine runs.
     */
    val pageBlocksSourceLoader: SourceLoader?
            get() {
                return getBlockData().sourceLoader
            }

    val sliderConfig: SliderConfig?
            get() {
                return getBlockData().sliderConfig
            }

    class SliderBlockViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val viewPager: InfiniteViewPager
        val pageIndicator: CirclePageIndicator

        init {
            // The casts throw if the layout lacks these ids or holds other view types.
            viewPager = blockView.findViewById<View>(R.id.block_pager) as InfiniteViewPager
            pageIndicator = blockView.findViewById<View>(R.id.block_page_indicator) as CirclePageIndicator
        }
    }


}
