/*
 * Shows a page built from a list of blocks that the nav document's source loader supplies, and
 * caches that list so a recreated view reuses it instead of loading again. onCreateView either
 * binds the cached list at once or starts a load whose result setupView binds. The creators in
 * blockCreators hold user input: their keyed values go into "send_data" navigation params, are
 * written to the saved-state bundle and are read back during setup. Lifecycle callbacks pass
 * visibility changes, unregistration and release on to the view and the creators.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import com.tevapharm.tevameetings.R
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.ui.views.BlocksFragmentView
import com.prirero.android.utils.ReloadTriggers
import common.ErrorReporter
import kotlinx.coroutines.flow.catch

class BlocksNavFragment : NavFragment<NavDoc, BlocksFragmentView>() {
    
    /**
     * Null means not loaded yet. The fragment can outlive its view, so when this is set,
     * onCreateView skips loading.
     */
    private var blocks: List<BlockInfo<*, *>>? = null // cache parsed blocks
    @JvmField
    var blockCreators: MutableList<BlockCreator<*, *, *>> = ArrayList()
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflateFragmentView(inflater, container, R.layout.page_blocks)
        navView = BlocksFragmentView(this, navDoc!!, rootView as ViewGroup)
        
        blocks?.let {
            setupView(it, savedInstanceState)
        } ?: run {
            trackDsLoadStart()
            val sourceLoader = navDoc!!.sourceLoader
            if (sourceLoader != null) {
                // The result is observed with viewLifecycleOwner, so no results arrive after this
                // view is destroyed. On failure the error is reported and an empty list is cached,
                // but setupView is not called for this view.
                sourceLoader.load<List<BlockInfo<*, *>>>()
                        .catch { e ->
                            blocks = emptyList()
                            ErrorReporter.report(e)
                        }
                        .asLiveData().observe(viewLifecycleOwner, Observer {
                            trackDsLoadFinished()
                            blocks = it
                            setupView(it, savedInstanceState)
                        })
            }
        }
        
        // navView is assigned above, so this assertion holds even while the load is still pending.
        return navView!!.rootView()
    }
    
    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        // Set data source for event
        analyticsNavEvent.setDataSource(navDoc!!.dataSource)
    }
    
    private fun setupView(blocks: List<BlockInfo<*, *>>, savedInstanceState: Bundle?) {
        (navView!!.blockInfos) = blocks
        navView!!.refresh()
        navView!!.bind()
        
        // restore blockCreators if any
        val blocksView = navView!!
        // Each creator reads its own entry from the whole saved bundle, which onSaveInstanceState
        // fills under "blocks_nav_" plus the input key.
        savedInstanceState?.let { savedState ->
            (blocksView.fragment?.blockCreators ?: emptyList()).forEach { blockCreator ->
                blockCreator.restoreFromBundle(savedState)
            }
        }
        
        toolbar?.let {
            Themer.applyToolbarNavigation(it)
        }
    }
    
    override fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {
        super.addParamsToNavigationAction(actionKey, params)
        if ("send_data" == actionKey) {
            // iterate over all creators from list and add corresponding input if found
            blockCreators.forEach { blockCreator ->
                blockCreator.blockInputKey?.let { key ->
                    if (!TextUtils.isEmpty(key)) {
                        // This runs only for the "send_data" action. A creator with a non-empty
                        // key must have a non-null value, or the assertion throws. When two
                        // creators share a key, the later one wins.
                        params[key] = blockCreator.blockInputValue!!
                    }
                }
            }
        }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // store the state of every block that has an input key in outState
        blockCreators.forEach { blockCreator ->
            if (!TextUtils.isEmpty(blockCreator.blockInputKey)) {
                // For example, the key "email" is stored as "blocks_nav_email". Creators with a
                // null or empty key are skipped.
                outState.putBundle("blocks_nav_${blockCreator.blockInputKey}", blockCreator.bundleToRestore)
            }
        }
    }
    
    override fun onDestroyView() {
        // The block view is released before the base teardown. The cached blocks are kept for the
        // next onCreateView.
        navView?.release()
        super.onDestroyView()
    }
    
    override fun unregisterFromChanges() {
        super.unregisterFromChanges()
        if (navView != null) {
            (navView!!.fragment?.blockCreators ?: emptyList()).forEach { it.unregisterFromChanges() }
        }
    }
    
    override fun getReloadTriggers(): ReloadTriggers {
        return super.getReloadTriggers()
    }
    
    /**
     * A reload trigger only asks the nav document's source loader to reload, and does nothing when
     * there is no loader.
     */
    override fun onReloadTriggered() {
        reloadBlockInfo()
    }
    
    /**
     * navView!! relies on onCreateView having run before resume.
     */
    override fun onResume() {
        super.onResume()
        (navView!!.fragment?.blockCreators ?: emptyList()).forEach { it.onBlockVisible() }
    }
    
    override fun onPause() {
        super.onPause()
        (navView!!.fragment?.blockCreators ?: emptyList()).forEach { it.onBlockHidden() }
    }
    private fun reloadBlockInfo() {
        navDoc!!.sourceLoader?.reload()
    }
    
    companion object {
        private val TAG = BlocksNavFragment::class.java.simpleName
    }
}
