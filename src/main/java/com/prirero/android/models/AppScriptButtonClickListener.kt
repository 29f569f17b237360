/*
 * Handles a tap on a script-backed button. A button whose action lacks a path or params falls back
 * to running the whole script info. A complete action instead runs as a flow on the executor's
 * scope and dispatcher. The view drops its click listener while the script runs. It gets this
 * listener back at once on failure, or 500 ms after success. The first list of buttons the flow
 * emits goes to OnResult.onSuccess, and a failure goes to OnResult.onError only when blockInfo is
 * set.
 */
package com.prirero.android.models

import android.text.TextUtils
import android.view.View
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import o.ServiceLocator
import common.ErrorReporter

class AppScriptButtonClickListener(
    private val appScriptInfo: AppScriptInfo? = null,
    val blockInfo: BlockInfo<*, *>? = null,
    private val appScriptButton: AppScriptButton? = null,
    val viewHolder: BlockCreator.BlockViewHolder? = null,
    val listener: OnResult? = null
) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            val path = appScriptButton?.action?.path
            val params = appScriptButton?.action?.params

            // TextUtils.isEmpty also counts a null path as empty, so a missing button or action
            // takes this branch too; with no appScriptInfo the click then does nothing.
            if (TextUtils.isEmpty(path) || params == null) {
                appScriptInfo?.let {
                    ServiceLocator.appScriptsExecutor().executeAppScript(it)
                }
                return
            }

            // Ignore further clicks until the script has answered
            v.setOnClickListener(null)
            ServiceLocator.appScriptsExecutor().scope.launch {
                val executor = ServiceLocator.appScriptsExecutor()
                var failed = false
                // The !! cannot fail here: a non-empty path means both the button and its action
                // were non-null.
                val result = executor.executeAppScriptFlow<List<AppScriptButton>>(appScriptButton!!.action!!)
                    .flowOn(executor.dispatcher)
                    .catch { error ->
                        failed = true
                        v.setOnClickListener(this@AppScriptButtonClickListener)
                        listener?.let { safeListener ->
                            val blockInfo = this@AppScriptButtonClickListener.blockInfo
                            if (blockInfo != null) {
                                safeListener.onError(error, viewHolder, blockInfo)
                            }
                        }
                    }
                    .firstOrNull()

                // catch swallows the error, so firstOrNull returns null; this flag stops a failed
                // run from also reporting success.
                if (failed) return@launch
                // An empty flow leaves result null, which reaches onSuccess as an empty
                // list.
                listener?.onSuccess(viewHolder, appScriptButton, blockInfo, result ?: emptyList())
                v.postDelayed({ v.setOnClickListener(this@AppScriptButtonClickListener) }, 500)
            }
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
    }

    interface OnResult {
        fun onSuccess(
            viewHolder: BlockCreator.BlockViewHolder?,
            action: AppScriptButton?,
            blockInfo: BlockInfo<*, *>?,
            actions: List<AppScriptButton>
        )
        fun onError(error: Throwable, viewHolder: BlockCreator.BlockViewHolder?, blockInfo: BlockInfo<*, *>?)
    }

}
