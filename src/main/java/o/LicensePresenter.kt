package o

import android.content.Context
import android.content.res.Resources
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.android.utils.ObjectMapperFactory
import java.io.InputStream
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presents licenses of components used in the app with their texts.
 * Parses given resources file, displays components' names, their licenses
 * and copies of the licenses.
 */
class LicensePresenter(context: Context, val view: FossContract.View) : FossContract.Presenter {

    /**
     * Set while a component's detail is shown, so back returns to the list instead of dismissing
     * the view.
     */
    private var hasPendingDetail = false
    /**
     * Assigned once the background parse finishes. The adapter is filled only afterwards, so
     * selections can read it.
     */
    lateinit var blackDuckLicenses: LicenseReport

    override fun start() {
        view.displayToolbarTitle(LanguageResources.translateBranding("foss.title", "foss.title"))
        view.displayFossList()
    }

    override fun onComponentSelected(component: Component) {
        hasPendingDetail = true
        view.hideFossList()

        var detailedText = ""
        detailedText += licenseNameFor(component) + "<br><br>"
        detailedText += licenseTextFor(component) + "<br><br>"
        detailedText += licenseUrlFor(component) + "<br><br>"

        view.displayFossDetail(detailedText)
        view.displayToolbarTitle(component.name)
    }

    override fun onClose() {
        view.dismissView()
    }

    override fun onBackPressed() {
        if (hasPendingDetail) {
            view.hideFossDetail()
            view.displayFossList()
            view.displayToolbarTitle(LanguageResources.translateBranding("foss.title", "foss.title"))
            hasPendingDetail = false
        } else {
            view.dismissView()
        }
    }

    private fun licenseNameFor(component: Component): String {
        // Expects at least one license to list the component; first() throws on an empty result.
        return blackDuckLicenses.licenses.filter {
            it.components.contains(component)
        }.first().name
    }

    private fun licenseTextFor(component: Component): String {
        val builder = StringBuilder()
        val sourcesLicense = blackDuckLicenses.licenseTexts.filter {
            it.componentName == component.name
        }
        // With no matching text the detail gets an empty section. Lines are appended with no
        // separator between them.
        if (sourcesLicense.isNotEmpty()) {
            sourcesLicense.first().lines.forEach { s -> builder.append(s) }
        }
        return builder.toString()
    }

    private fun licenseUrlFor(component: Component): String {
        val urls = blackDuckLicenses.licenseUrls.filter {
            it.componentName == component.name
        }
        // An empty string stands in for a missing URL.
        return if (urls.isNotEmpty()) urls.first().url else ""
    }

    init {
        val scope = AppDispatchers.background()
        CoroutineScopes.appScope.launch {
            // Reading and parsing run on the background dispatcher. The property is assigned
            // before initAdapter, so no component can be selected before the report exists.
            val litcenses = withContext(scope) { parseLicenses(openLicenseStream(context.resources)) }
            blackDuckLicenses = litcenses
            view.initAdapter(blackDuckLicenses.components)
        }
    }

    companion object {
        @JvmStatic
        fun openLicenseStream(resources: Resources): InputStream {
            return resources.assets.open("licenses.json")
        }

        @JvmStatic
        fun parseLicenses(resourceInputStream: InputStream): LicenseReport {
            // Any read or parse failure is logged and yields an empty LicenseReport instead of
            // propagating.
            return try {
                ObjectMapperFactory.getMapper().readValue(
                    resourceInputStream,
                    LicenseReport::class.java
                )
            } catch (e: Exception) {
                defaultLogger.log(e)
                LicenseReport()
            }
        }
    }

    /**
     * Hands an event to the backend registered for its destination and reports the outcome to the callback.
     */
    class ScheduleEventTask(
        private val scheduler: EventListViewModel.EventScheduler,
        private val destination: EventDestination,
        private val callback: ScheduleCallback,
        private val event: PendingEvent
    ) : Runnable {

        override fun run() {
            try {
                // An unknown backend is reported to the callback as IllegalArgumentException
                // rather than thrown.
                val backend = scheduler.backendRegistry.findBackend(destination.backendName())
                if (backend == null) {
                    val message = String.format(
                        "Transport backend '%s' is not registered",
                        destination.backendName()
                    )
                    EventListViewModel.EventScheduler.LOGGER.warning(message)
                    callback.onSchedule(IllegalArgumentException(message))
                    return
                }
                val preparedEvent = backend.prepare(event)
                // Success is reported only after the guarded save call returns.
                scheduler.guard.runGuarded(EventStore.SaveAction(scheduler, destination, preparedEvent))
                callback.onSchedule(null)
            } catch (e: Exception) {
                EventListViewModel.EventScheduler.LOGGER.warning("Error scheduling event " + e.message)
                callback.onSchedule(e)
            }
        }
    }
}
