/*
 * Reads step counts for time ranges given in the request parameters and hands them to a script via
 * the app script executor. execute first asks for the activity permission when StepManager is
 * available and lacks it, and otherwise for the fitness permissions. It then takes one of two
 * paths. A "list" parameter starts a batch: each entry's range is queried concurrently on the
 * dispatcher, and the results go to a single script call. Otherwise, a single from/to/callback
 * triple is read through a callback and reported with its range.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.models.AppScriptInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import common.ErrorReporter
import kotlinx.coroutines.Dispatchers
import o.MainApplication
import o.ServiceLocator
import o.StepManager
import o.StepReader

class StepsFunction(
        private val scope: CoroutineScope = ServiceLocator.applicationScope,
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : PrireRoFunction() {

    companion object {
        const val FROM_PARAM = "from"
        const val TO_PARAM = "to"
        const val CALLBACK_PARAM = "callback"

        const val LIST_PARAM = "list"
        const val STEPS_PARAM = "steps"
    }

    override fun execute(fragment: Fragment) {
        fragment.activity?.run {
            // The permission request does not wait for an answer, so the parameter handling below
            // runs straight after it whether or not access is granted.
            if (StepManager.isAvailable() && !StepManager.hasActivityPermission(this)) {
                StepManager.requestActivityPermission(this)
            }
            else {
                StepManager.fitnessOptions().let { options ->
                    if (!StepManager.hasFitnessPermissions(this, options)) {
                        StepManager.requestFitnessPermissions(this, options)
                    }
                }
            }
        }

        getParameters()?.let {
            val from = it[FROM_PARAM] as? Int
            val to = it[TO_PARAM] as? Int
            val callback = it[CALLBACK_PARAM] as? String
            // When "list" is present, the top-level from, to and callback are ignored entirely.
            val steps = it[LIST_PARAM] as? List<Map<String, Any>>

            if (steps != null) {
                // supervisorScope stops one failed query from cancelling its siblings, so the
                // await loop below can report that failure and keep the others.
                scope.launch(dispatcher) { supervisorScope {
                    val deferredSteps: List<Deferred<Map<String, Any>>> = steps.mapNotNull {
                        val currentFrom = it[FROM_PARAM] as? Int
                        val currentTo = it[TO_PARAM] as? Int

                        // Entries without Int from and to values are dropped silently, so
                        // stepsList can be shorter than the input list.
                        if (currentFrom == null || currentTo == null) return@mapNotNull null

                        async() {StepManager.stepsBetween(currentFrom.toLong(), currentTo.toLong())}
                    }

                    val stepsList = mutableListOf<Map<String, Any>>()

                    // Awaiting in list order keeps the survivors in input order; for ranges A, B
                    // and C where B throws, the script receives [A, C].
                    deferredSteps.forEach {
                        try {
                            val stepsMap = it.await()
                            stepsList.add(stepsMap)
                        } catch (ex: java.lang.Exception) {
                            ErrorReporter.report(ex)
                        }
                    }

                    // Only the first entry's callback is used; if it has none, an empty path is
                    // passed.
                    reportStepsBatch(steps.firstOrNull()?.get(CALLBACK_PARAM) as? String ?: "" , stepsList)
                } }
            }
            else if (from != null && to != null && callback != null) {
                collectNumberOfSteps(from.toLong(), to.toLong(), callback)
            }
        }
    }

    private fun collectNumberOfSteps(startTime: Long, endTime: Long, appScriptPath: String) {
        // The count arrives asynchronously; on error nothing reaches the script, and only a
        // non-null message is reported.
        StepManager.readSteps(MainApplication.instance, startTime, endTime, object : StepReader.Callback {
            override fun onValueReady(numOfSteps: Int) {
                reportSteps(numOfSteps, startTime, endTime, appScriptPath)
            }

            override fun onValueError(error: String?) {
                error?.let {
                    ErrorReporter.report(it)
                }
            }
        })
    }

    private fun reportSteps(numOfSteps: Int, startTime: Long, endTime: Long, appScriptPath: String) {
        val data = mapOf(
                Pair(STEPS_PARAM, numOfSteps),
                Pair(FROM_PARAM, startTime),
                Pair(TO_PARAM, endTime)
        )
        val info = AppScriptInfo(appScriptPath, data)
        ServiceLocator.appScriptsExecutor().executeAppScript(info)
    }

    internal fun reportStepsBatch(appScriptPath: String, stepsList: List<Map<String, Any>>) {
        val info = AppScriptInfo(
                jsPath = appScriptPath,
                listParams = stepsList)
        // Unlike reportSteps, the batch call passes an error handler to the executor.
        ServiceLocator.appScriptsExecutor().executeAppScript(info, { ErrorReporter.report(it) })
    }
}
