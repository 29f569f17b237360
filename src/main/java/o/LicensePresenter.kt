/*
 * Backs the open-source license screen. The constructor parses the bundled licenses.json asset on
 * a background dispatcher and hands the parsed components to the view's adapter. Selecting a
 * component replaces the list with an HTML detail built from the license name, text and URL.
 * hasPendingDetail makes back navigation return to the list before it dismisses the view.
 */
package o

import android.content.Context
import android.content.res.Resources
import com.prirero.android.utils.ObjectMapperFactory
import java.io.InputStream
import common.Logger
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presents licenses of components used in the app with their texts.
 * Parses given resources file, displays components' names, their licenses
 * and copies of the licenses.
 */
class LicensePresenter(context: Context, val view: LicenseListContract.LicenseView) : LicenseListContract.Presenter {

    /**
     * True while the detail is shown, so back returns to the list instead of closing the view.
     */
    private var hasPendingDetail = false
    /**
     * Assigned only when the init coroutine finishes, and reading it earlier throws, so selection
     * depends on the adapter having been filled first.
     */
    lateinit var blackDuckLicenses: BlackDuckLicenses

    override fun start() {
        view.displayToolbarTitle(ServiceLocator.translator().translate("foss.title"))
        view.displayFossList()
    }

    override fun onComponentSelected(component: Component) {
        hasPendingDetail = true
        view.hideFossList()

        // Each section is followed by two HTML line breaks even when it is empty, so a component
        // without text or URL keeps the same spacing.
        var detailedText = ""
        detailedText += licenseNameFor(component) + "<br><br>"
        detailedText += licenseTextFor(component) + "<br><br>"
        detailedText += licenseUrlFor(component) + "<br><br>"

        view.displayFossDetail(detailedText)
        view.displayToolbarTitle(component.projectName)
    }

    override fun onClose() {
        view.dismissView()
    }

    override fun onBackPressed() {
        if (hasPendingDetail) {
            view.hideFossDetail()
            view.displayFossList()
            view.displayToolbarTitle(ServiceLocator.translator().translate("foss.title"))
            hasPendingDetail = false
        } else {
            view.dismissView()
        }
    }

    private fun licenseNameFor(component: Component): String {
        // Throws if no license lists the component, because first() has nothing to return.
        return blackDuckLicenses.licenses.filter {
            it.components.contains(component)
        }.first().name
    }

    private fun licenseTextFor(component: Component): String {
        val builder = StringBuilder()
        val sourcesLicense = blackDuckLicenses.licenseTexts.filter {
            it.components.contains(component)
        }
        // With no matching text the detail gets an empty section.
        if (sourcesLicense.isNotEmpty()) {
            builder.append(sourcesLicense.first().text)
        }
        return builder.toString()
    }

    private fun licenseUrlFor(component: Component): String {
        val urls = blackDuckLicenses.licenseUrls.filter {
            // Unlike the name and text lookups, URLs are matched by project name rather than by
            // component equality.
            it.componentName == component.projectName
        }
        return if (urls.isNotEmpty()) urls.first().url else ""
    }

    init {
        val scope = AppDispatchers.background()
        // Parsing runs on the background dispatcher, and the result is assigned and the adapter
        // filled back on the main dispatcher.
        ServiceLocator.applicationScope.launch(AppDispatchers.main()) {
            blackDuckLicenses = withContext(scope) { parseLicenses(openLicenseStream(context.resources)) }
            view.initAdapter(blackDuckLicenses.components)
        }
    }

    companion object {
        @JvmStatic
        fun openLicenseStream(resources: Resources): InputStream {
            return resources.assets.open("licenses.json")
        }

        @JvmStatic
        fun parseLicenses(resourceInputStream: InputStream): BlackDuckLicenses {
            return try {
                ObjectMapperFactory.getObjectMapper().readValue(
                    resourceInputStream,
                    BlackDuckLicenses::class.java
                )
            } catch (e: Exception) {
                Logger.log(e)
                BlackDuckLicenses()
            }
        }
    }
}
