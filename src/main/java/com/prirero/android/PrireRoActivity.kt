/*
 * Hosts the main navigation controller and turns broadcasts and incoming intents into UI actions:
 * navigation, in-app notification cards, dialogs, conversation updates, status bar color and file
 * picking. onCreate inflates the nav graph and, after recreation, re-adds the home and bottom
 * navigation destinations that onSaveInstanceState stored, then registers most receivers;
 * onDestroy unregisters them. The file chooser receiver instead follows onStart and onStop.
 * handleIntent runs for the launching intent and for every onNewIntent, sending push-notification
 * intents to an asynchronous event fetch and app links to sync, account creation, app-lock reset
 * or password reset. Battery broadcasts feed MainApplication and start a handler in the companion
 * object that refreshes the device status document every 30 minutes.
 */
package com.prirero.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.gms.fitness.data.DataType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirero.android.activation.ActivationViewModel
import com.prirero.android.bottombar.BottomNavigationViewModel
import com.prirero.android.dialogs.SimpleDialog
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.intents.AccountLoginPasswordRecoveryIntent
import com.prirero.android.intents.ActivationIntent
import com.prirero.android.intents.InvitationIntent
import com.prirero.android.intents.ResetAppLockIntent
import com.prirero.android.intents.PrireRoIntent
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.TargetEventInfo
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.notification.inapp.data.InAppNotificationContent
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.notification.inapp.data.InAppNotificationView
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.services.gcm.content.MessageInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R
import core.ActivationEventCallback
import core.ActivityResultTracker
import app.AnalyticsTracker
import common.LockPropertiesCallback
import common.AppLockManager
import core.AppUtils
import core.AppVisibility
import o.EventBroadcaster
import o.DecoderState
import shared.DestinationChangedListener
import core.DialogHost
import core.EventLauncher
import common.Logger
import o.FileUtils
import o.PrireRoUri
import o.StepManager
import core.HomeNavigation
import o.ImageLoader
import o.InAppNotificationPresenter
import app.OpenEventListAction
import o.ActiveEventCheck
import o.EventFetchAction
import o.TranslationLookup
import o.MainApplication
import o.NavHomeHelper
import o.EventTargetHandler
import core.NotificationOpenedEvent
import common.ActivityTracker
import o.ServiceLocator
import o.BaseActivity
import kotlinx.coroutines.launch
import java.io.File

/**
 * The nullable view and controller fields are filled in onCreate, and the many !! uses below
 * assume onCreate has already run.
 */
open class PrireRoActivity : BaseActivity() {

    var mainConstraintLayout: ConstraintLayout? = null
    var navHostContainer: FragmentContainerView? = null
    var bottomNavContainer: FragmentContainerView? = null
    var navController: NavController? = null
    /**
     * Pending callback from a WebView file request. onActivityResult delivers the parsed URIs to
     * it once, for request codes 1003 or 1004, and then clears it, so a second result finds null
     * and returns early.
     */
    var filePathCallback: ValueCallback<Array<Uri>?>? = null
    /**
     * Keeps the last URI array that was handed to filePathCallback.
     */
    var filePathUris: Array<Uri>? = null

    /**
     * Coordinator that each in-app notification card is added to. It is set in onCreate and then
     * dereferenced with !! in InAppNotificationReceiver.
     */
    internal var inAppNotificationLayout: CoordinatorLayout? = null

    /**
     * Translation lookup obtained once, when the activity is constructed.
     */
    val resourceStrings: TranslationLookup = ServiceLocator.translator()

    /**
     * Opens a system file chooser; the result is handled in onActivityResult.
     */
    private val fileChooserReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A broadcast without an intent is ignored.
            if (intent == null) {
                return
            }
            if ("".equals(intent.action, ignoreCase = true)) {
                val chooserIntent = Intent("android.intent.action.GET_CONTENT")
                chooserIntent.type = "*/*"
                chooserIntent.putExtra("android.intent.extra.MIME_TYPES",
                    intent.getStringArrayExtra("") ?: arrayOf("image/*", "video/*"))
                // Request code 10001 is matched in onActivityResult, which broadcasts the picked
                // URI back over the bus.
                startActivityForResult(Intent.createChooser(chooserIntent, null), 10001)
            }
        }
    }

    /**
     * Builds one sliding card per broadcast. Content and style are required, forced with !!, while
     * the action is optional. The duration is read in seconds and defaults to 0 when the extra is
     * missing.
     */
    inner class InAppNotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val infoContent = intent.getParcelableExtra<InAppNotificationContent>("data")
            val infoStyle = intent.getParcelableExtra<InAppNotificationStyle>("notification_style")
            val scriptInfo = intent.getSerializableExtra("notification_action") as AppScriptInfo?
            val duration = intent.getIntExtra("notification_duration", 0)

            // Inflate container view with sliding notification
            val notificationView = LayoutInflater.from(this@PrireRoActivity)
                .inflate(R.layout.layout_in_app_notification_container, null) as ViewGroup
            // The card is full width and only as tall as its content. Because the view is inflated
            // with a null parent, these params are the ones the coordinator applies.
            val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val slidingCard = BottomSheetBehavior<View>()
            // A peek height of 0 together with isHideable lets the behavior slide the card fully
            // out of view instead of leaving a strip visible.
            slidingCard.peekHeight = 0
            slidingCard.isHideable = true
            params.behavior = slidingCard
            // The card becomes a child of the coordinator, which is what lets the attached
            // BottomSheetBehavior drive it.
            inAppNotificationLayout!!.addView(notificationView, params)

            // Create notification view
            val view = InAppNotificationView(notificationView, slidingCard)
            val controller = InAppNotificationPresenter(view)
            // The title and subtitle TextViews are found by tag inside the presenter's bottom
            // sheet layout.
            val title = infoContent!!.title
            (controller.bottomSheetLayout.findViewWithTag<View>("inAppNotificationTitleTag") as TextView).text = title
            val subtitle = infoContent.subtitle
            (controller.bottomSheetLayout.findViewWithTag<View>("inAppNotificationSubtitleTag") as TextView).text = subtitle
            // setAction is applied only when an action was sent, and either way dismissAfter
            // receives milliseconds. For example, a duration of 5 becomes 5000.
            val builder = (scriptInfo?.let { controller.setAction(it) } ?: controller).dismissAfter(duration.toLong() * 1000)

            // The icon is loaded with Int.MIN_VALUE for both size arguments. The builder and style
            // go to StyledImageLoadListener, which is called back by that load.
            ImageLoader.loadDrawable(infoStyle!!.iconUrl, this@PrireRoActivity, Int.MIN_VALUE, Int.MIN_VALUE, StyledImageLoadListener(builder, infoStyle))
        }
    }

    /**
     * Shows a SimpleDialog built from the title and body extras. Missing keys fall back to their
     * defaults, and an intent with no extras is ignored.
     */
    inner class DialogReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras ?: return
            val title = bundle.getString("InAppDialog.title", "")
            val body = bundle.getString("InAppDialog.body", "")
            SimpleDialog().showSelf(supportFragmentManager, title, body)
        }
    }

    inner class NavigationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras ?: return
            // destId falls back to 0 when the extra is missing, and the extra bundle may be null.
            val destId = bundle.getInt("Navigation.destId", 0)
            val args = bundle.getBundle("Navigation.bundle")
            val popToRoot = bundle.getBoolean("Navigation.popToRoot", false)
            // With popToRoot, nav_graph is popped inclusively, so the target becomes the only
            // entry on the back stack.
            if (popToRoot) {
                navController!!.navigate(destId, args, NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(), null)
            } else {
                val currentDestination = navController!!.currentDestination
                // Without popToRoot, navigation is skipped when the target is already the current
                // screen, which avoids stacking a duplicate. It is also skipped when there is no
                // current destination.
                if (currentDestination != null && currentDestination.id != destId) {
                    navController!!.navigate(destId, args, null, null)
                }
            }
        }
    }

    /**
     * Created once per activity instance. Each of these two receivers caches its filter on itself
     * during onCreate.
     */
    private val batteryReceiver = BatteryReceiver()
    private val prireRoFunctionReceiver = PrireRoFunctionReceiver()

    /**
     * Applies the status bar color of the default theme.
     */
    private val themeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Passes the default theme document to updateStatusBarColor, which reads
            // navigation_bar.background_color from it.
            updateStatusBarColor(ThemeHelper.getInstance().theme.getDefault())
        }
    }
    private val inAppReceiver: BroadcastReceiver = InAppNotificationReceiver()
    private val dialogReceiver: BroadcastReceiver = DialogReceiver()
    private val navigationReceiver: BroadcastReceiver = NavigationReceiver()
    private val messageReceiver: BroadcastReceiver = MessageReceiver()
    private val teardownReceiver: BroadcastReceiver = TeardownReceiver()

    /**
     * Every receiver goes through this bus except batteryReceiver. batteryReceiver is the only one
     * registered with the platform registerReceiver, since ACTION_BATTERY_CHANGED comes from the
     * system.
     */
    private val receiverManager: EventBroadcaster = ServiceLocator.broadcastBus()

    /**
     * Battery receiver for device status updates.
     */
    inner class BatteryReceiver : BroadcastReceiver() {

        // Built lazily in onCreate and then reused if onCreate runs again on this instance.
        internal var intentFilter: IntentFilter? = null

        override fun onReceive(mcontext: Context?, intent: Intent) {
            // When the extras are missing, the scale defaults to 100 and the level to 0.
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)

            // The multiplication is done in Int and the division in Double. For example, level 45
            // on scale 50 gives 4500 / 50.0 = 90.0.
            val batteryPct = level * 100 / scale.toDouble()

            MainApplication.instance.apply {
                setBatteryLevel(batteryPct)
                // If the status or plugged extra is missing, the value already stored in
                // MainApplication is kept.
                setBatteryStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, getBatteryStatus()))
                setPluggedState(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, getPluggedState()))
            }

            // Only the first battery broadcast sent to this receiver starts the device status
            // loop. After that, DeviceStatusHandler reschedules itself.
            if(isFirstDeviceStatusRequest) {
                Logger.info("Sending first device status request")
                deviceStatusHandler.sendEmptyMessage(0)
                isFirstDeviceStatusRequest = false
            }
        }

        // Although it is declared after onReceive, it is initialized at construction like any
        // property, so the first onReceive sees true.
        private var isFirstDeviceStatusRequest = true

    }

    /**
     * Message receiver for push messages
     */
    inner class MessageReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras ?: return

            // message_info holds JSON that is read into MessageData. Any parse or delivery failure
            // below is caught and only logged.
            val accountMessage = extras.getString("message_info", "")

            try {
                val messageInfo = ObjectMapperFactory.getObjectMapper().readValue(accountMessage, DisplayMessageContent.MessageData::class.java)
                var isDelivered = false
                // The primary navigation fragment of the nav host is the screen currently shown.
                // If that screen is the ConversationNavFragment whose id equals notificationId, it
                // is updated in place.
                val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                if (navHostFragment != null) {
                    val fragment = navHostFragment.childFragmentManager.primaryNavigationFragment
                    if (fragment is ConversationNavFragment) {
                        // Notify ConversationNavFragment
                        if (fragment.getConversationId() == messageInfo.notificationId) {
                            fragment.updateConversation(messageInfo)
                            isDelivered = true
                        }
                    }
                }

                // Otherwise a system notification is shown, but only while there is an active
                // event to target. With no active event, the message is dropped.
                if(!isDelivered) {
                    // Conversation is not opened
                    val notificationHelper = NotificationHelper.Holder.getInstance()
                    val targetEvent = ServiceLocator.eventRepository().run { if (hasActiveEvent()) activeEvent else null }
                    if (targetEvent != null) {
                        val jsonNotification = messageInfo.notificationJsInfo
                        // The active event's eid and pid tell the notification which event it
                        // belongs to.
                        notificationHelper.show(messageInfo.notificationId, messageInfo.message, jsonNotification, TargetEventInfo(targetEvent.eid, targetEvent.pid))
                    }
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

    }

    /**
     * PrireRo function receiver
     */
    inner class PrireRoFunctionReceiver : BroadcastReceiver() {

        /**
         * Built lazily in onCreate and cached on this instance.
         */
        internal var intentFilter: IntentFilter? = null

        override fun onReceive(context: Context, intent: Intent) {
            // The function runs against the fragment on top of the nav host. Without a nav host or
            // a primary fragment, the broadcast is ignored.
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            if(navHostFragment == null) {
                return
            }
            val navHostChildFragment = navHostFragment.childFragmentManager.primaryNavigationFragment
            if (navHostChildFragment == null) {
                return
            }
            // A target_object map takes precedence, and the target string is parsed only when no
            // map was sent.
            val extraTarget = intent.getSerializableExtra("target_object") as Map<String, Any>?
            if(extraTarget != null) {
                val map = PrireRoUri.fromMap(extraTarget)
                map.toPrireRoFunction().execute(navHostChildFragment)
                return
            }
            // If the target string cannot be parsed or its function fails, the error is logged
            // rather than thrown.
            try {
                val link = intent.getStringExtra("target")
                val url = PrireRoUri.parse(link)
                url.toPrireRoFunction().execute(navHostChildFragment)
            } catch (e: Exception) {
                Logger.error(e, "Unable to execute prirero function!")
            }
        }

    }

    /**
     * Event teardown receiver
     */
    internal inner class TeardownReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Both branches pop nav_graph inclusively, leaving either the landing screen or the
            // event list as the only destination.
            val isLanding = intent.getBooleanExtra("SyncActivationUseCase.INTENT_TEARDOWN_EVENT_TO_LANDING", false)

            if(isLanding) {
                navController!!.navigate(R.id.to_fragment_landing, null, NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(), null)
            }
            else {
                // The event list is opened with false as the argument of eventListDirection.
                val directions = EventListFragment.eventListDirection(false)
                navController!!.navigate(directions.actionId, directions.arguments, NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(), null)
            }
        }

    }

    /**
     * A HashSet gives constant-time contains checks on destination ids.
     */
    val activeSet = HashSet(listOf(R.id.fragment_splash, R.id.fragment_sync, R.id.fragment_landing, R.id.fragment_player, R.id.fragment_public_login, R.id.fragment_email_login, R.id.fragment_email_success, R.id.fragment_email_form, R.id.fragment_third_party, R.id.fragment_sso, R.id.fragment_event_login, R.id.fragment_account_login_landing, R.id.fragment_account_login, R.id.fragment_account_password, R.id.fragment_reset_account_password, R.id.fragment_account_create, R.id.fragment_password_recover, R.id.fragment_universal_login, R.id.fragment_activation_list))

    /**
     * fragment_splash and fragment_sync appear both here and in activeSet.
     */
    val fullScreenSet = HashSet(listOf(R.id.fragment_splash, R.id.fragment_sync, R.id.fragment_event_list))

    /**
     * Listens to destination changes of the navigation controller
     */
    private val navListener = DestinationChangedListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to come before super.onCreate and setContentView, so that the views are
        // inflated with Theme_PrireRo.
        setTheme(R.style.Theme_PrireRo)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_spot_me)
        HomeNavigation.init()

        // Store the screen size in dp
        val application = MainApplication.instance
        val defaultDisplay = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        defaultDisplay.getMetrics(metrics)
        val density = resources.displayMetrics.density
        // Pixels divided by density give dp, truncated toward zero. For example, 2400 px at
        // density 3.0 gives 800.
        val height = (metrics.heightPixels / density).toInt()
        val width = (metrics.widthPixels / density).toInt()
        application.setScreenSize(StringBuilder().append(width).append("").append(height).toString())

        mainConstraintLayout = findViewById(R.id.main_constraint_layout)
        navHostContainer = findViewById<FragmentContainerView?>(R.id.nav_host_fragment)
        bottomNavContainer = findViewById<FragmentContainerView?>(R.id.flBottomNavigation)

        // Recreate graph from previous state
        navController = AppUtils.findNavigationController(navHostContainer!!)

        // The graph is inflated but not yet installed, so that saved destinations can be added to
        // it before setGraph.
        val navInflater = navController!!.navInflater.inflate(R.navigation.nav_graph)

        // After recreation, the home destination and each saved bottom navigation destination are
        // added back to the graph before setGraph. This keeps their ids resolvable when the back
        // stack is restored.
        if (savedInstanceState != null) {
            val navDoc = savedInstanceState.getSerializable("home_nav_doc") as NavDoc?
            if (navDoc != null) {
                NavHomeHelper.addHomeDestination(navController!!.navigatorProvider, navInflater, navDoc)
            }

            // A map from destination id to its directions type, written by onSaveInstanceState.
            // One fragment destination is added per entry.
            val startArgsMap = savedInstanceState.getSerializable("") as HashMap<Int, NavDirectionsType?>
            for (entry in startArgsMap.entries.iterator()) {
                NavHomeHelper.addFragmentDestination(navController!!.navigatorProvider, navInflater, entry.value!!, entry.key)
            }
        }

        // Only at this point is the graph installed, including any destinations added back above.
        navController!!.setGraph(navInflater, null)

        navController!!.addOnDestinationChangedListener(navListener)

        inAppNotificationLayout = findViewById(R.id.inAppNotificationCoordinatorLayout)

        var intentFilter = batteryReceiver.intentFilter
        if (intentFilter == null) {
            // The filter carries the package name as an added category. An intent without
            // categories still matches a filter that has extra categories.
            intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            intentFilter.addCategory(MainApplication.instance.packageName)
            batteryReceiver.intentFilter = intentFilter
        }
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state
        // immediately, and that broadcast triggers the first device status request.
        registerReceiver(batteryReceiver, intentFilter)

        var iFilter = prireRoFunctionReceiver.intentFilter
        if (iFilter == null) {
            iFilter = IntentFilter("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
            iFilter.addCategory(MainApplication.instance.packageName)
            prireRoFunctionReceiver.intentFilter = iFilter
        }
        receiverManager.registerReceiver(prireRoFunctionReceiver, iFilter)
        // The actions of these four receivers are hidden strings: with no key data they cannot be built.
        try {
        // All four registrations share one try. An IndexOutOfBoundsException in any of them leaves
        // that receiver and those after it unregistered. onDestroy wraps each unregister in its
        // own catch.
        receiverManager.registerReceiver(inAppReceiver, IntentFilter(decode(applicationInfo.targetSdkVersion - 30,
            ("".codePointAt(3) - 115).toChar(),
            resources.getString(2132017272).substring(0, 4).length + 50).intern()))
        receiverManager.registerReceiver(dialogReceiver, IntentFilter(decode(resources.getString(2132017693).substring(2, 4).length + 52,
            (resources.getString(2132017631).substring(0, 4).length + 24951).toChar(),
            TextUtils.indexOf("", "", 0) + 48).intern()))
        receiverManager.registerReceiver(navigationReceiver, IntentFilter(decode(resources.getString(2132017203).substring(0, 5).codePointAt(1) - 7,
            0.toChar(), resources.getString(2132017693).substring(2, 4).length + 44).intern()))
        receiverManager.registerReceiver(themeReceiver, IntentFilter(decode(packageName.length + 122,
            (applicationInfo.targetSdkVersion + 55550).toChar(), packageName.length + 34).intern()))
        } catch (e: IndexOutOfBoundsException) {
            Logger.warn("Hidden receiver actions are not available")
        }
        // These two receivers are registered with plain action strings, outside the try.
        receiverManager.registerReceiver(messageReceiver, IntentFilter("notify_or_reload_conversation"))
        receiverManager.registerReceiver(teardownReceiver, IntentFilter("SyncActivationUseCase.INTENT_TEARDOWN_EVENT"))

        // The launching intent is handled only after the graph and receivers are set up, because
        // the app-link branches navigate with navController.
        handleIntent(intent)

        // Scoped to the activity, so the same ActivationViewModel instance survives configuration
        // changes.
        val activationViewModel = ViewModelProvider(this).get(ActivationViewModel::class.java)

        // On a fresh start only, the action bar is hidden and the active-event check is launched
        // in the fetch action's coroutine scope. After recreation, neither step repeats.
        if (savedInstanceState == null) {
            supportActionBar?.hide()
            val activationEventFetchAction = ServiceLocator.eventFetchAction()
            val eventFetchAction = ActivationEventCallback(this, activationViewModel)
            activationEventFetchAction.scope.launch {
                ActiveEventCheck(activationEventFetchAction, eventFetchAction).run()
            }
        }

        AnalyticsTracker.Holder.getInstance().isReady(applicationContext)

        // Both legal document requests use the app id and run on every onCreate, including
        // recreation.
        ServiceLocator.legalDocumentRepository().makeEventListLegalDocumentRequest(MainApplication.instance.getAppId())
        ServiceLocator.legalDocumentRepository().makeCachedLegalDocumentRequest(MainApplication.instance.getAppId(), "PrireRoActivity")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Activity recognition permission request
            1004 -> {
                // A cancelled permission dialog gives an empty grantResults array, which counts as
                // not granted here. In that case, or on denial, nothing else happens.
                val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (granted) {
                    // Permission granted
                    Logger.debug("REQUEST_ACTIVITY_RECOGNITION_CODE: %s", true)
                    val fitnessOptions = StepManager.fitnessOptions()
                    // Fitness permissions are requested only if they are not already held, and the
                    // answer comes back through onActivityResult with request code 1003.
                    if (!StepManager.hasFitnessPermissions(this, fitnessOptions)) {
                        StepManager.requestFitnessPermissions(this, fitnessOptions)
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Saves what onCreate needs to rebuild the graph: the NavDoc from the to_fragment_home
     * action's default arguments, and the bottom navigation directions.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val navGraph = navController!!.graph

        // The NavDoc is saved only if the action, its default arguments and the nav_doc entry all
        // exist.
        val navDoc = navGraph.getAction(R.id.to_fragment_home)?.defaultArguments?.getSerializable("nav_doc") as NavDoc?
        if (navDoc != null) {
            outState.putSerializable("home_nav_doc", navDoc)
        }

        // navDirections is read through the class name, not from a ViewModel instance.
        val navBackstack = BottomNavigationViewModel.navDirections

        outState.putSerializable("", navBackstack)
    }

    override fun onStart() {
        super.onStart()

        val tracker = ActivityResultTracker.getInstance()
        val fragManager = supportFragmentManager ?: throw RuntimeException("FragmentManager cannot be NULL!")
        // The app-lock check is scheduled on every start unless activityResultReceived is set.
        // onActivityResult sets that flag for OK and cancelled results, and nothing here clears
        // it.
        if (!tracker.activityResultReceived) {
            val accountManager: AppLockManager = AppLockManager.getInstance()
            val responseFuture = LockPropertiesCallback(accountManager, fragManager)
            val future = responseFuture
            AppLockManager.schedule(future)
        }

        DialogHost.attach(supportFragmentManager)
        // Registered on every start. It pairs with the unregister in onStop.
        receiverManager.registerReceiver(fileChooserReceiver, IntentFilter(""))
    }

    override fun onStop() {
        super.onStop()
        // isChangingConfigurations is true only while the activity is being recreated, for example
        // on rotation.
        if(!isChangingConfigurations) {
            receiverManager.unregisterReceiver(fileChooserReceiver)
        }
    }

    override fun onDestroy() {
        // Each receiver is unregistered in its own try, so one failure does not stop the rest from
        // being removed.
        try {
            unregisterReceiver(batteryReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.warn("Impossible to unregister receiver")
        }
        try {
            receiverManager.unregisterReceiver(prireRoFunctionReceiver)
        } catch (e:  IllegalArgumentException) {
            Logger.warn("Impossible to unregister receiver")
        }
        try {
            receiverManager.unregisterReceiver(themeReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.warn("Impossible to unregister receiver")
        }
        try {
            receiverManager.unregisterReceiver(inAppReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.warn("Impossible to unregister receiver")
        }
        try {
            receiverManager.unregisterReceiver(dialogReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.warn("Impossible to unregister receiver")
        }
        try {
            receiverManager.unregisterReceiver(navigationReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.warn("Impossible to unregister receiver")
        }
        try {
            receiverManager.unregisterReceiver(messageReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.warn("Impossible to unregister receiver")
        }
        try {
            receiverManager.unregisterReceiver(teardownReceiver)
        } catch (e: IllegalArgumentException) {
            Logger.warn("Impossible to unregister receiver")
        }
        // onStop keeps it registered through a configuration change
        receiverManager.unregisterReceiver(fileChooserReceiver)
        // The destination listener is removed before super.onDestroy so the controller no longer
        // calls back into this activity.
        navController!!.removeOnDestinationChangedListener(navListener)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val tracker = ActivityResultTracker.getInstance()
        // Any OK or cancelled result marks the tracker, which onStart reads to skip the app-lock
        // check. Other result codes leave the flag unchanged.
        when (resultCode) {
            RESULT_OK -> tracker.activityResultReceived = true
            RESULT_CANCELED -> tracker.activityResultReceived = true
            else -> {
            }
        }

        when (requestCode) {
            // Google Fit data - step count
            1003 -> {
                if (resultCode == RESULT_OK) {
                    // After the fitness permission screen returns OK, the activity subscribes to
                    // both the delta and the cumulative step count types.
                    StepManager.subscribe(this, DataType.TYPE_STEP_COUNT_DELTA)
                    StepManager.subscribe(this, DataType.TYPE_STEP_COUNT_CUMULATIVE)
                }
            }
        }

        when (requestCode) {
            1003, 1004 -> {
                if (filePathCallback == null)
                    return
                // parseResult returns null when the result is not OK or carries no data, and the
                // callback receives that null.
                filePathUris = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                filePathCallback!!.onReceiveValue(filePathUris)
                filePathCallback = null
            }
            else -> if (resultCode == RESULT_OK) {
                // Result of the file chooser opened by fileChooserReceiver
                if (requestCode == 10001) {

                    val returnIntent = Intent("")
                    if (data!!.data != null) {
                        // The picked content URI is resolved to a file path so that its extension
                        // can be read.
                        val file = File(FileUtils.getPath(MainApplication.instance, data.data!!))
                        val type = FileUtils.getExtension(file.name)
                        // substring(1) drops the first character of the extension before the MIME
                        // lookup, so an extension written as .mp4 looks up mp4. An unknown
                        // extension gives an empty type, and a name without an extension gives
                        // application/octet-stream.
                        val mime: String = if (type.isNotEmpty()) {
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substring(1)) ?: ""
                        } else {
                            "application/octet-stream"
                        }

                        if (mime.contains("video")) {
                            returnIntent.putExtra("", data.data)
                        } else {
                            returnIntent.putExtra("", data.data)
                        }
                        // The URI is broadcast back only when the picker returned one.
                        receiverManager.broadcast(returnIntent)
                    }
                }
            }
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        ActivityResultTracker.getInstance()
        val fragmentManager = supportFragmentManager

        if (fragmentManager == null) {
            throw RuntimeException("FragmentManager cannot be NULL!")
        } else {
            // Unlike onStart, this schedules the app-lock check regardless of the activity result
            // flag.
            val accountManager2: AppLockManager = AppLockManager.getInstance()
            val future = LockPropertiesCallback(accountManager2, fragmentManager)
            AppLockManager.schedule(future)
        }
    }

    override fun onNewIntent(intent: Intent) {
        // setIntent comes first so that later getIntent calls, such as the one in
        // onSupportNavigateUp, see the new intent.
        setIntent(intent)
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val action = intent.action
        if ("com.prirero.android.notification" == action) {
            // Push notification workflow
            val mediaInfoList = intent.getStringArrayListExtra("notification_urls")
            // A notification_urls list marks the intent as a notification and is passed on as the
            // media URL list.
            val isNotification = mediaInfoList != null
            val eventId = intent.getStringExtra("event_id")
            val personId = intent.getStringExtra("person_id")
            val isConversation = intent.getBooleanExtra("live_interactivity", false)
            val scriptInfo = intent.getSerializableExtra("app_script") as AppScriptInfo?

            val hasConversationWorkflowParams = scriptInfo != null && eventId != null && personId != null
            val hasMediaNotificationWorkflowParams = isConversation && eventId != null && personId != null
            // Track the opened notification unless the user of the active event opted out
            val navigationUtil = AnalyticsTracker.Holder.getInstance()
            val persistence = NotificationOpenedEvent()
            // The open is tracked unless an active event exists whose user has doNotTrack set.
            // With no active event, it is always tracked.
            if (AnalyticsTracker.isValid(persistence)) {
                val session = ServiceLocator.eventRepository()
                val currentSession = if (session.hasActiveEvent()) session.activeEvent else null
                val doNotTrack = currentSession != null && currentSession.user.doNotTrack
                if (!doNotTrack) {
                    navigationUtil.notifyPayloads(persistence)
                }
            }
            val isNotificationActivationWorkflow = isNotification || hasConversationWorkflowParams || hasMediaNotificationWorkflowParams
            // The event fetch runs when any of the three flags holds and both ids are present. For
            // example, a notification with URLs but no person_id matches nothing and the intent is
            // dropped.
            if (isNotificationActivationWorkflow && eventId != null && personId != null) {
                //Fetch the notification event first
                val eventFetchAction = ServiceLocator.eventFetchAction()
                val value = EventTargetHandler(this, eventId, personId, hasMediaNotificationWorkflowParams, hasConversationWorkflowParams, intent, scriptInfo, isNotification, mediaInfoList)
                // The fetch runs in the fetch action's own coroutine scope, so handleIntent
                // returns before the event arrives. EventTargetHandler receives the flags, the
                // intent and the URL list for that later step.
                eventFetchAction.scope.launch {
                    EventFetchAction(value, eventFetchAction, eventId, personId).run()
                }
                return
            }
        } else if (intent.data != null) {
            val prireRoIntent = PrireRoIntent(intent)
            if (prireRoIntent.appLink) {
                when (prireRoIntent.type) {
                    PrireRoIntent.PrireRoIntentType.ACTIVATION -> {
                        val activationIntent = ActivationIntent(intent)
                        // The activation code is passed to SyncFragment, marked as not opened from
                        // the event list.
                        val directions = SyncFragment.syncFragmentDirections(activationIntent.activationCode, SyncParams.openedFromEventList(false), null)
                        navController!!.navigate(directions.actionId, directions.arguments, null, null)
                    }
                    PrireRoIntent.PrireRoIntentType.INVITATION -> {
                        val invitationIntent = InvitationIntent(intent)
                        val data = invitationIntent.email
                        val token = invitationIntent.invitationToken

                        // An account is created only when the token is non-empty. Its callback
                        // then opens the event list for that email.
                        if (token.isNotEmpty()) {
                            ServiceLocator.eventFetchAction().createAccount(data, token) { OpenEventListAction(
                                this, data)() }
                        }
                    }
                    PrireRoIntent.PrireRoIntentType.RESET_APP_LOCK -> {
                        val resetAppIntent = ResetAppLockIntent(intent)

                        val accountManager = AppLockManager.getInstance()
                        val fragmentManager = supportFragmentManager
                            ?: throw RuntimeException("FragmentManager is NULL!")
                        val localizer = ServiceLocator.translator()

                        o.AppLockManager.Holder.getInstance()
                        // The link is accepted only if a stored reset code exists, its appId
                        // matches this app's id, and its code equals the link token. The stored
                        // code is then overwritten and app-lock setup opens.
                        if (o.AppLockManager.resetAppCode() != null) {
                            o.AppLockManager.Holder.getInstance()
                            val message = o.AppLockManager.resetAppCode()!!
                            if (message.appId == accountManager.context.getAppId() && resetAppIntent.token == message.code) {
                                o.AppLockManager.Holder.getInstance()
                                val preferences = ServiceLocator.preferences("appLockPreferences")
                                preferences.edit().putString("resetAppCode", "").apply()
                                AppLockManager.showAppLockSetup(fragmentManager)
                                return
                            }
                        }
                        // Every other case, including the case where no reset code is stored,
                        // shows the expired-code toast.
                        Toast.makeText(accountManager.context, localizer.translate("app_lock.forgot_password.code_expired"), Toast.LENGTH_LONG).show()
                    }
                    PrireRoIntent.PrireRoIntentType.PASSWORD_RECOVERY -> {
                        val passwordRecoveryIntent = AccountLoginPasswordRecoveryIntent(intent)
                        val args = Bundle()
                        args.putString("token", passwordRecoveryIntent.resetPasswordToken)
                        // The reset token is passed as the token argument of the reset password
                        // screen.
                        navController!!.navigate(R.id.to_fragment_reset_account_password, args, null, null)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        ActivityTracker.clearListeners(supportFragmentManager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            // The home button runs HomeNavigation and is still passed on to super.
            HomeNavigation.onHomeSelected(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Marked as foreground on every resume.
        AppVisibility.setInForeground(true)
    }

    override fun onPause() {
        // The foreground flag is cleared only on a real pause. During recreation it stays set, so
        // a rotation does not report the app as backgrounded.
        if (!isChangingConfigurations) {
            AppVisibility.setInForeground(false)
        }
        super.onPause()
    }

    override fun onSupportNavigateUp(): Boolean {
        val owner = navController!!
        // Counts back stack entries whose destination is not a graph. Exactly one means the
        // current screen is the only destination on the stack.
        return if (owner.currentBackStack.value.count { it.destination !is NavGraph } == 1) {
            // Only one destination on the back stack: navigate up through the parent graphs
            var navigatedUp = false
            val currentDestination = owner.currentDestination!!
            var currentId: Int = currentDestination.id
            var dest: NavGraph? = currentDestination.parent
            while (dest != null) {
                // Walks up the parent graphs until it finds one whose start destination is not the
                // id just left. That graph becomes the up target.
                if (dest.startDestinationId != currentId) {
                    val extras = Bundle()
                    val activity: PrireRoActivity? = this
                    if (activity != null) {
                        val intent = activity.intent
                        // When the activity was opened with intent data, the intent and any
                        // arguments it matched in the graph travel with the new task.
                        if (intent != null && intent.data != null) {
                            extras.putParcelable(KEY_DEEP_LINK_INTENT, intent)
                            val deepLinkMatch = owner.graph.matchDeepLink(NavDeepLinkRequest(activity.intent.data, activity.intent.action, activity.intent.type))
                            if (deepLinkMatch != null) {
                                extras.putAll(deepLinkMatch.destination.addInDefaultArgs(deepLinkMatch.matchingArgs))
                            }
                        }
                    }
                    val deepLinkBuilder = owner.createDeepLink().setDestination(dest.id)
                    deepLinkBuilder.setArguments(extras)
                    // Up starts a fresh task stack at the target graph and finishes this activity.
                    deepLinkBuilder.createTaskStackBuilder().startActivities(null as Bundle?)
                    activity?.finish()
                    navigatedUp = true
                    break
                }
                currentId = dest.id
                dest = dest.parent
            }
            // This is false when every parent graph started at the id below it. In that case, or
            // when popBackStack fails, super.onSupportNavigateUp decides.
            navigatedUp
        } else {
            owner.popBackStack()
        }
                || super.onSupportNavigateUp()
    }

    override fun getFragmentManager(): android.app.FragmentManager? {
        return super.getFragmentManager()
    }

    fun updateStatusBarColor(navigationBarColor: JsonNode) {
        // Jackson's path() returns a missing node instead of null, so a theme without
        // navigation_bar still reaches colorOrDefault with Color.BLACK as the fallback.
        val backgroundColor = navigationBarColor.path("navigation_bar").path("background_color").asText()

        val colorCallback = ServiceLocator.contrastModeHelper()
        // Outside the default contrast appearance, the theme color is ignored and Background3 is
        // used, with black as its fallback.
        this.window.statusBarColor = if (colorCallback.appearance == ContrastModeHelper.Appearance.Default) {
            ThemeHelper.getInstance().colorOrDefault(backgroundColor, Color.BLACK)
        } else {
            colorCallback.getColor(ContrastModeColor.Background3, Color.BLACK)
        }
    }

    /**
     * Hides or shows the system bars
     *
     * @param enabled true hides the bars, false shows them
     */
    fun setImmersiveMode(enabled: Boolean) {
        // Below Android 11, the deprecated systemUiVisibility flags are set or cleared together.
        // From Android 11 onward, WindowInsetsController is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            val decorView = window.decorView
            val flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = if (!enabled) {
                // ANDing with the inverted flags clears only these bits and leaves unrelated
                // visibility bits untouched.
                decorView.systemUiVisibility and flags.inv()
            } else {
                decorView.systemUiVisibility or flags
            }
        } else {
            // While immersive, content is laid out behind the system bars.
            window.setDecorFitsSystemWindows(!enabled)
            // Without an insets controller the method returns, but setDecorFitsSystemWindows has
            // already been applied.
            val controller = window.insetsController ?: return
            val types = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            // Swiping at an edge shows the hidden bars for a short time without leaving immersive
            // mode.
            controller.systemBarsBehavior =
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            if (enabled) {
                controller.hide(types)
            } else {
                controller.show(types)
            }
        }
    }

    /**
     * Refreshes the device status document every 30 minutes.
     */
    class DeviceStatusHandler : Handler() {
        override fun handleMessage(message: Message) {
            // Only message 0 is handled, and 1800000 ms equals 30 minutes.
            if (message.what == 0) {
                DeviceStatus.updateDeviceStatusDocument()
                // Pending 0 messages are removed first, so if a recreated activity sends another
                // first request, only one delayed refresh stays queued.
                removeMessages(0)
                sendEmptyMessageDelayed(0, 1800000L)
            }
        }
    }

    companion object {
        /**
         * These are the keys the Navigation library uses for a deep link intent and its extras,
         * and onSupportNavigateUp puts the launching intent under the first one.
         */
        const val KEY_DEEP_LINK_INTENT = "android-support-nav:controller:deepLinkIntent"
        const val KEY_DEEP_LINK_EXTRAS = "android-support-nav:controller:deepLinkExtras"

        private var seed: Long
        @JvmStatic
        fun pushEventParams(isNotificationActivationWorkflow: Boolean, isNotification: Boolean, intent: Intent, scriptInfo: AppScriptInfo?, isMediaWorkflow: Boolean, mediaInfoList: ArrayList<*>?, targetEvent: PrireRoEvent?) {
            // The branches are checked in order and only one runs. The activation workflow opens
            // the event, otherwise a notification runs its app script with message_info, otherwise
            // a media workflow opens each URL.
            if (isNotificationActivationWorkflow) {
                EventLauncher.open(targetEvent)
            } else if (isNotification) {
                val bundle = intent.getSerializableExtra("message_info") as MessageInfo?
                NotificationHelper.Holder.getInstance()
                NotificationHelper.runAppScript(scriptInfo, "message", bundle)
            } else if (isMediaWorkflow) {
                // Each URL is opened in list order with fresh RenderValues.
                val mediaInfoListCast = mediaInfoList as ArrayList<String?>
                for (url in mediaInfoListCast) {
                    AppUtils.openUrl(RenderValues(), MainApplication.instance, url)
                }
            }
            intent.putExtras(Bundle())
        }

        private var keyChars: CharArray
        init {
            keyChars = CharArray(0)
            seed = -4332150476023199571L
        }

        /**
         * This handler lives in the companion object, so every activity instance and its
         * BatteryReceiver send messages to the same handler.
         */
        protected var deviceStatusHandler: Handler = DeviceStatusHandler()

        /**
         * Each output char at index n is keyChars[n + i], XORed with the low 32 bits of n times
         * seed and with c. DecoderState.lock serialises use of the shared DecoderState.index.
         */
        private fun decode(i: Int, c: Char, len: Int): String {
            val l = seed
            val cArr = CharArray(len)
            synchronized(DecoderState.lock) {
                DecoderState.index = 0
                while (DecoderState.index < len) {
                    cArr[DecoderState.index] =
                        (keyChars[DecoderState.index + i].code xor (DecoderState.index * l).toInt() xor c.code).toChar()
                    DecoderState.index++
                }
            }
            return String(cArr)
        }
    }
}
