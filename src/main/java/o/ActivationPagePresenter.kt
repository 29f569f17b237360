/*
 * Runs the logic behind the activation screens of an ActivationContract.View and reports outcomes
 * to the view or to open hook methods that subclasses override. Activation info, public-app codes,
 * password checks and password resets come back as LiveData. Each is observed with the view's
 * lifecycle owner by one of four lazily created observers that split NetworkResult into Success,
 * Error and Loading. Legal requirements arrive through a callback instead. Login config, legal
 * requirements and the selected page index are shared through the companion object by every
 * presenter, and showActivationScreen must run before activationPageType so that the stored index
 * matches the page shown.
 */
package o

import android.graphics.Color
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import app.AnalyticsTracker
import common.ActivationContract
import common.Logger
import com.tevapharm.tevameetings.R
import com.prirero.android.activation.data.DsAccountLoginPasswordCheckResponse
import com.prirero.android.activation.data.DsAccountLoginPasswordRecoveryResponse
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

open class ActivationPagePresenter @JvmOverloads constructor(
        open val view: ActivationContract.View,
        val brandingManager: BrandingManager = ServiceLocator.brandingManager()
) : ActivationContract.ActivationTracker {

    val stringResolver: TranslationLookup = ServiceLocator.translator()
    private val themeHelper: ThemeHelper = ThemeHelper.getInstance()

    private var isActivationEnabled = true

    /**
     * Caches strength scores by exact password text, so a password already checked reports its
     * score without another request; clearPasswordScores empties it.
     */
    private val passwordScores = HashMap<String, Int>()
    private val DEFAULT_BUTTON_COLOR = "#FFFB4F15"

    /**
     * Created once per presenter and reused for every checkPasswordStrength request. The pair
     * carries the password the request was made for, so the score is stored under that password
     * even when several requests are in flight.
     */
    private val passwordStrengthObserver by lazy {
        Observer<Pair<String, NetworkResult<*>>> { pair ->
            val password = pair.first
            val result = pair.second

            if (result is NetworkResult.Success) {
                val passwordScore = (result.data as DsAccountLoginPasswordCheckResponse).score
                // The score is cached before the hook fires, so a later check of the same password
                // hits the cache.
                passwordScores[password] = passwordScore
                onPasswordStrengthChanged(passwordScore)
            }

            if (result is NetworkResult.Error) {
                Logger.log(result.exception)
            }

            if (result is NetworkResult.Loading) {
                Logger.debug("checking password strength...")
            }
        }
    }

    private val passwordResetObserver by lazy {
        Observer<NetworkResult<*>> { result ->
            if (result is NetworkResult.Success) {
                val responseData = result.data as DsAccountLoginPasswordRecoveryResponse
                // A successful request whose response has ok set to false ends in
                // onPasswordResetFailed, just like a network error.
                if (responseData.ok) {
                    onPasswordResetSuccess()
                } else {
                    onPasswordResetFailed()
                }
            }

            if (result is NetworkResult.Error) {
                Logger.log(result.exception)
                onPasswordResetFailed()
            }

            if (result is NetworkResult.Loading) {
                Logger.debug("reset password...")
            }
        }
    }

    /**
     * Receives the results of loadActivationInfo, whether it loaded online or offline.
     */
    private val activationObserver by lazy {
        Observer<NetworkResult<*>> { result ->
            if (result is NetworkResult.Success) {
                // The setter writes into the activation data model, so companion readers such as
                // hasPublicAppUrl and activationPageType see this config.
                activationInfo = result.data as ActivationInfo

                // Connectivity is read again when the result arrives, not at load time. When
                // offline, the config is still stored, but the view is reset to its button and
                // shows the welcome_fail texts instead of onActivationSuccess running.
                if (isOnline) {
                    onActivationSuccess()
                } else {
                    Logger.log("No Internet connection")
                    view.hideProgressBar()
                    view.showButton()
                    view.enableButton()

                    view.displayTitleText(translate("activation.welcome_screen.welcome_fail_title"))
                    view.displayDescriptionText(translate("activation.welcome_screen.welcome_fail_text"))
                    view.displayButtonText(translate("activation.welcome_screen.welcome_fail_button"))
                }
            }

            if (result is NetworkResult.Error) {
                Logger.log(result.exception)
                result.exception.message
                onActivationFailed()
            }

            if (result is NetworkResult.Loading) {
                Logger.debug("loading activation...")
            }
        }
    }

    /**
     * Receives the result of activatePublicApp; a success carries a String that is used as the
     * activation code.
     */
    private val activationCodeObserver by lazy {
        Observer<NetworkResult<*>> { result ->
            if (result is NetworkResult.Success) {
                // Ok is tracked before activateWithCode runs, so it is sent even when that code
                // turns out to be activated already.
                trackActivation(ActivationInfo.Type.PublicApp, LoginProperty.State.Ok, null)
                activateWithCode(result.data as String)
            }

            if (result is NetworkResult.Error) {
                Logger.log(result.exception)
                // On error only logging and tracking happen; the view gets no call here.
                trackActivation(ActivationInfo.Type.PublicApp, LoginProperty.State.Ko, null)
            }

            if (result is NetworkResult.Loading) {
                Logger.debug("loading activation code...")
            }
        }
    }

    /**
     * Rebranding takes precedence over the application's own branding; the result tags login
     * events, legal requirement lookups and password resets.
     */
    fun currentBrand(): String {
        return if (brandingManager.isRebranded()) brandingManager.rebranding
        else MainApplication.instance.getBranding()
    }

    override fun trackActivation(
            activationType: ActivationInfo.Type,
            state: LoginProperty.State,
            progress: Int?
    ) {
        // The LoginEvent reaches notifyPayloads only after passing both filters; a null from
        // either takeIf ends the chain without sending anything.
        AnalyticsTracker.Holder.getInstance().apply {
            LoginEvent(
                    activationType,
                    currentBrand(),
                    state,
                    progress
            ).takeIf { AnalyticsTracker.isValid(it) }
                    ?.takeIf {
                        // events are tracked unless the active event's user opted out
                        !(ServiceLocator.eventRepository().hasActiveEvent() &&
                                ServiceLocator.eventRepository().activeEvent.user.doNotTrack)
                    }
                    ?.let { notifyPayloads(it) }
        }
    }

    /**
     * Builds, filters and sends the event with the same steps as trackActivation.
     */
    override fun trackActivationWithDefaults(
            activationType: ActivationInfo.Type,
            state: LoginProperty.State,
            progress: Int?
    ) {
        AnalyticsTracker.Holder.getInstance().apply {
            LoginEvent(
                    activationType,
                    currentBrand(),
                    state,
                    progress
            ).takeIf { AnalyticsTracker.isValid(it) }
                    ?.takeIf {
                        !(ServiceLocator.eventRepository().hasActiveEvent() &&
                                ServiceLocator.eventRepository().activeEvent.user.doNotTrack)
                    }
                    ?.let { notifyPayloads(it) }
        }
    }

    /**
     * Online or offline is chosen once, when this is called; every result then goes to
     * activationObserver, tied to the view's lifecycle owner.
     */
    fun loadActivationInfo() {
        val activationDataModel = ServiceLocator.activationDataModel()
        (if (isOnline) activationDataModel.loadActivationInfoOnline()
        else activationDataModel.loadActivationInfoOffline())
                .observe(
                        view.getLifecycleOwner(),
                        activationObserver
                )
    }

    override fun activate(activationCode: String) {
        activateWithCode(activationCode)
    }

    fun activateWithCode(activationCode: String) {
        // Launched on the main dispatcher in ServiceLocator.applicationScope, so the repository
        // lookup and the view calls after it run in one coroutine.
        ServiceLocator.applicationScope.launch(Dispatchers.Main) {
            // The lookup uses the code uppercased with Locale.ENGLISH, so a code typed as abc1 is
            // checked as ABC1 whatever the device locale; sync and the dialog still receive the
            // original spelling.
            val isAlreadyActivated = ServiceLocator.eventRepository()
                    .hasEventWithCode(activationCode.uppercase(Locale.ENGLISH))

            val syncParams = SyncParams.openedFromEventList(false).isAnInvitation(false)
            val syncArguments = SyncFragment.syncFragmentDirections(
                    activationCode, syncParams, null
            )

            // A code with no matching event opens the sync fragment; an already present one shows
            // the already-activated warning dialog instead.
            if (!isAlreadyActivated) {
                view.showFragment(syncArguments.actionId, syncArguments.arguments, false, true)
            } else {
                val warningTitle = stringResolver.translate("instantiation.already_activated")
                val warningMessage = stringResolver.translate("instantiation.reopen_activated_event")
                val acceptButton = stringResolver.translate("general.ok")
                val otherButton = stringResolver.translate("general.cancel")

                // The code goes with the dialog, so the view still has it when the user answers.
                view.showDialog(
                        warningTitle,
                        warningMessage,
                        acceptButton,
                        otherButton,
                        activationCode
                )
            }
        }
    }

    fun activatePublicApp() {
        // The outcome, including the code later passed to activateWithCode, reaches
        // activationCodeObserver.
        ServiceLocator.activationDataModel()
                .activateViaPublicApp()
                .observe(
                        view.getLifecycleOwner(),
                        activationCodeObserver
                )
    }

    /**
     * Open, so subclasses can color their own buttons; applyButtonColors calls it with the
     * theme-derived colors.
     */
    open fun setButtonColors(buttonColor: Int, fontColor: Int) {
        view.setButtonColor(buttonColor) // login button color
        view.setButtonFontColor(fontColor) // login button font color
    }

    fun loadLegalRequirements() {
        // Success replaces the shared companion list before onLegalRequirementsDownloaded. Missing
        // stores an empty list and calls onLegalRequirementsReady, after which
        // allLegalRequirementsAccepted returns true. Failure keeps the previous list and passes on
        // only the error message.
        ServiceLocator.legalDocumentRepository().getLegalRequirementsForBrand(
                currentBrand(),
                object : LegalRequirementsManager.LoadLegalRequirementsCallback {
                    override fun onDownloadSuccess(requirements: ArrayList<LegalRequirement>) {
                        legalRequirements = requirements
                        onLegalRequirementsDownloaded()
                    }

                    override fun onDownloadFailed(error: Throwable) {
                        onLegalRequirementsFailed(error.message)
                    }

                    override fun onDownloadMissing() {
                        legalRequirements = ArrayList()
                        onLegalRequirementsReady()
                    }
                },
                "ActivationPagePresenter"
        )
    }

    fun resetPassword(email: String, appSchemeId: String) {
        // The outcome reaches passwordResetObserver, which turns it into onPasswordResetSuccess or
        // onPasswordResetFailed.
        ServiceLocator.passwordDataModel()
                .resetPassword(email, appSchemeId, currentBrand())
                .observe(
                        view.getLifecycleOwner(),
                        passwordResetObserver
                )
    }

    fun showActivationScreen(activationType: String, position: Int) {
        // The index is stored before a fragment is chosen, even for a type that matches no branch,
        // in which case no fragment is shown; activationPageType reads it later.
        selectedPageIndex = position
        when (activationType) {
            ActivationInfo.Type.AccountLogin.id ->
                view.showActivationAccountLoginLandingFragment()

            ActivationInfo.Type.PublicLogin.id ->
                view.showActivationPublicLoginFragment()

            ActivationInfo.Type.Standard.id ->
                view.showActivationEmailLoginFragment()

            ActivationInfo.Type.ThirdPartyLogin.id ->
                view.showActivationThirdPartyLoginFragment()

            ActivationInfo.Type.Sso.id ->
                view.showActivationSsoFragment()

            ActivationInfo.Type.StandardPlus.id ->
                view.showActivationEventLoginFragment()
        }
    }

    fun translate(key: String?): String {
        // A null key uses plain translation, without this activation's i18n. A non-null key is
        // looked up in the loaded login config's i18n, then in the app's translations.
        return if (key != null)
            LoginConfig.translateOrDefault(key, key)
        else
            stringResolver.translate(key)
    }

    fun translateOrEmpty(key: String?): String {
        return stringResolver.translate(key)
    }

    fun checkPasswordStrength(passedPassword: String) {
        // A cache hit reports the stored score synchronously and skips the request.
        if (passwordScores.containsKey(passedPassword)) {
            onPasswordStrengthChanged(passwordScores[passedPassword])
            return
        }

        val passwordStrength = ServiceLocator.passwordDataModel()
                .checkPasswordStrength(passedPassword)
        // Each request gets its own mapper bound to this password, which tells the shared observer
        // which password a result belongs to.
        val passwordResultMapper = PasswordResultMapper(passedPassword)
        passwordStrength.map { passwordResultMapper(it) }
                .observe(
                        view.getLifecycleOwner(),
                        passwordStrengthObserver
                )
    }

    fun displayPasswordStrength(passwordScore: Int?) {
        // Does nothing unless the view also implements PasswordStrengthView. Scores 0, 1 and 2 map
        // to low, medium and strong; every other value, including null and 3, shows very strong.
        if (view is ActivationContract.PasswordStrengthView) {
            when (passwordScore) {
                0 -> {
                    val passwordDescription = stringResolver.translate("general.password_check.low") ?: ""
                    (view as ActivationContract.PasswordStrengthView).displayPasswordDescription(
                            passwordDescription,
                            R.color.password_check_low
                    )
                }
                1 -> {
                    val passwordDescription = stringResolver.translate("general.password_check.medium") ?: ""
                    (view as ActivationContract.PasswordStrengthView).displayPasswordDescription(
                            passwordDescription,
                            R.color.password_check_medium
                    )
                }
                2 -> {
                    val passwordDescription = stringResolver.translate("general.password_check.strong") ?: ""
                    (view as ActivationContract.PasswordStrengthView).displayPasswordDescription(
                            passwordDescription,
                            R.color.password_check_strong
                    )
                }
                else -> {
                    val passwordDescription = stringResolver.translate("general.password_check.very_strong") ?: ""
                    (view as ActivationContract.PasswordStrengthView).displayPasswordDescription(
                            passwordDescription,
                            R.color.password_check_very_strong
                    )
                }
            }
        }
    }

    override fun clearPasswordScores() {
        passwordScores.clear()
    }

    override fun applyButtonColors() {

        // Without activationScreens in the theme, colors come from the eventslist_nav navigation
        // bar; otherwise they come from the button node of activationScreens. In both cases
        // colorOrDefault gets the parsed DEFAULT_BUTTON_COLOR as the background fallback and white
        // as the font fallback.
        val eventTheme = themeHelper.theme

        if (eventTheme.activationScreens == null) {
            val nav = eventTheme.getNav("eventslist_nav")
            val colorString = nav.path("navigation_bar")
                    .path("background_color").asText()
            val buttonColor = themeHelper.colorOrDefault(
                    colorString, Color.parseColor(DEFAULT_BUTTON_COLOR)
            )

            val colorString2 = nav.path("navigation_bar")
                    .path("title")
                    .path("font_color").asText()
            val buttonFontColor = themeHelper.colorOrDefault(
                    colorString2, Color.WHITE
            )
            setButtonColors(buttonColor, buttonFontColor)
        } else {
            val activationScreens = eventTheme.activationScreens
            val colorString = activationScreens
                    .path("button")
                    .path("background_color").asText()
            val buttonColor = themeHelper.colorOrDefault(
                    colorString, Color.parseColor(DEFAULT_BUTTON_COLOR)
            )

            val colorString2 = activationScreens
                    .path("button")
                    .path("title")
                    .path("font_color").asText()
            val buttonFontColor = themeHelper.colorOrDefault(
                    colorString2, Color.WHITE
            )
            setButtonColors(buttonColor, buttonFontColor)
        }
    }

    protected fun getIsActivationEnabled(): Boolean {
        return isActivationEnabled
    }
    protected fun setIsActivationEnabled(isActif: Boolean) {
        isActivationEnabled = isActif
    }
    override fun onLegalRequirementsMissing() {}

    /**
     * Clears the errors a form page shows on its fields.
     */
    protected open fun clearErrors() {}

    open fun onLegalRequirementsFailed(errorMessage: String?) {}

    /**
     * These hooks do nothing here; subclasses override the ones their page needs, and the
     * observers and callbacks above invoke them.
     */
    open fun onActivationSuccess() {}

    open fun onActivationFailed() {}

    open fun onLegalRequirementsReady() {}
    open fun onLegalRequirementsDownloaded() {}

    open fun onPasswordResetSuccess() {}

    open fun onPasswordResetFailed() {}

    open fun onPasswordStrengthChanged(passwordScore: Int?) {}

    companion object {
        /**
         * The getter runs on every read, so each use of isOnline checks connectivity anew.
         */
        val isOnline: Boolean
            get() = NetworkUtils.isConnected()

        /**
         * Shared by every presenter; loadLegalRequirements replaces it, and the functions below
         * read or change its items.
         */
        var legalRequirements: ArrayList<LegalRequirement> = arrayListOf<LegalRequirement>()

        /**
         * The login config the activation data model loaded last. Reading it before the first
         * load throws UninitializedPropertyAccessException.
         */
        var activationInfo: ActivationInfo
            get() = ServiceLocator.activationDataModel().activationInfo
            set(value) { ServiceLocator.activationDataModel().activationInfo = value }

        /**
         * Only the instance code in showActivationScreen writes it.
         */
        var selectedPageIndex = 0
            private set

        fun allLegalRequirementsAccepted(): Boolean {
            // Returns true for an empty list, so a brand without requirements counts as fully
            // accepted.
            return legalRequirements.all { legalRequirement -> legalRequirement.isAccepted }
        }

        fun resetLegalRequirementsAccepted() {
            for (legalRequirement in legalRequirements) {
                legalRequirement.isAccepted = false
            }
        }

        fun storeAcceptedLegalRequirementIds(): Set<String> {
            // Accepted ids are collected into a set, which drops duplicates, then persisted
            // through the legal document repository and returned.
            val acceptedLegalRequirementsIds = legalRequirements
                    .filter { it.isAccepted }
                    .map { it.id }
                    .toSet()

            ServiceLocator.legalDocumentRepository().storeAppLegalRequirementsAcceptedIds(acceptedLegalRequirementsIds)

            return acceptedLegalRequirementsIds
        }

        fun hasPublicAppUrl(): Boolean {
            // Read once into a local, so every check below uses the same config.
            val activationInfo = activationInfo

            // Universal app mode always reports no public app URL; otherwise both the publicApp
            // flag and a non-null URL are needed.
            return if (!activationInfo.universalAppMode)
                activationInfo.publicApp && activationInfo.publicAppUrl != null
            else false
        }

        fun activationPageType(activationTypeString: String): ActivationInfo.ActivationType {
            val activationInfo = activationInfo

            // The page at selectedPageIndex is returned only when the index is in range and its
            // type matches. For example, with two pages and index 2, or with a type mismatch, a
            // new default ActivationType comes back.
            if (activationInfo.pages.size > selectedPageIndex) {
                if (activationInfo.pages[selectedPageIndex].type == activationTypeString) {
                    return activationInfo.pages[selectedPageIndex]
                }
            }

            return ActivationInfo.ActivationType()
        }
    }
}
