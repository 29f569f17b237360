/*
 * Shows a scan result in a bottom sheet: a header block is rendered into the header container, and
 * when the result carries a nav, a nav fragment in the nav container fades in as the sheet
 * expands. onCreateView reads the arguments, binds the views and wires the listeners, but the
 * sheet behavior is only fetched in the dialog's on-show listener, so the click handlers depend on
 * that having run. The first real layout of the header block sets the peek height, the starting
 * state and whether the sheet can be hidden. Nav data comes from the AppState document cache when
 * present, otherwise from a background task, and is then mounted as a child fragment. The back key
 * and taps outside the sheet do not close it.
 */
package com.prirero.android.lock.event.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prirero.android.concurrent.AsyncTask
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.modules.qrscanner.ScanResult
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R

import androidx.fragment.app.FragmentTransaction
import common.ErrorReporter
import com.google.android.material.bottomsheet.BottomSheetDialog
import o.AppState
import o.NavHomeHelper
import o.ServiceLocator

import org.apache.commons.lang3.NotImplementedException

class LockBottomSheet : BottomSheetDialogFragment() {
    interface SheetListener

    /**
     * Must be supplied under EXTRA_SCAN_RESULT; resultHasNav and the on-show listener dereference
     * it with !!.
     */
    private var scanResult: ScanResult? = null
    /**
     * Assigned only inside the on-show listener, so it stays null until the dialog has first been
     * shown.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var closeSheetButton: ImageButton? = null
    var headerLayout: FrameLayout? = null
    var navLayout: FrameLayout? = null
    var listener: SheetListener? = null

    /**
     * Argument keys: EXTRA_STATE is the starting BottomSheetBehavior state (collapsed if absent),
     * EXTRA_DISMISSABLE sets hideability (true if absent), and EXTRA_SCAN_RESULT holds the
     * serialized ScanResult.
     */
    companion object {
        const val EXTRA_STATE = "ScannerBottomSheet#State"
        const val EXTRA_DISMISSABLE = "ScannerBottomSheet#Dismissable"
        const val EXTRA_SCAN_RESULT = "ScannerBottomSheet#ScanResult"
    }

    /**
     * The dialog subclass overrides onBackPressed without calling super, so the back key never
     * closes the sheet; the dim behind the sheet is also cleared.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //interupt the back button command
        val dialog = object : BottomSheetDialog(getActivity()!!, getTheme()) {
            override fun onBackPressed() {
                if (listener != null) {
                    val dismissListener = listener
                }
            }
        }

        // getWindow() can be null, hence the guard before clearing the dim flag.
        if (dialog.getWindow() != null)
          dialog.getWindow()!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //parse extras
        val args = getArguments()
        // scanResult is set only when the extra is present; otherwise it keeps its previous value.
        if (args != null && args.getSerializable(EXTRA_SCAN_RESULT) != null) {
            scanResult = args.getSerializable(EXTRA_SCAN_RESULT) as ScanResult
        }
        //get our views
        val view = inflater.inflate(2131624008, container, true) as ViewGroup
        // All three views must exist in the inflated layout, because the listener setup
        // dereferences them with !!.
        headerLayout = view.findViewById(R.id.header)
        navLayout = view.findViewById(R.id.nav)
        closeSheetButton = view.findViewById(R.id.closeSheetButton)

        //initialize listeners
        initListeners()
        return view
    }

    /**
     * Called from onCreateView; initDialogListener can use dialog here because DialogFragment runs
     * onCreateDialog before onCreateView.
     */
    private fun initListeners() {
        initHeaderListener()
        initButtonListener()
        initDialogListener()
    }

    private fun initHeaderListener() {
        headerLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A header tap expands the sheet only after the show listener has run and only
                // when there is a nav to reveal; otherwise the tap does nothing.
                if (bottomSheetBehavior != null && resultHasNav()) {
                    bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        })
    }

    private fun initButtonListener() {
        closeSheetButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Steps the sheet down one level: expanded goes to collapsed, and collapsed goes
                // to hidden only when it is hideable. Dragging or settling states are ignored.
                when (bottomSheetBehavior!!.getState()) {
                    BottomSheetBehavior.STATE_EXPANDED -> bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    BottomSheetBehavior.STATE_COLLAPSED -> if (bottomSheetBehavior!!.isHideable()) {
                        bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
                    }
                }
            }
        })
    }

    private fun initDialogListener() {
        dialog!!.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialogInterface: DialogInterface) {

                // design_bottom_sheet is the container view inside BottomSheetDialog; its behavior
                // is looked up here, once the dialog is showing.
                bottomSheetBehavior = BottomSheetBehavior.from((dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!)

                // Head block
                val factory = scanResult!!.getHeaderCardBlock()!!.getNewBlockCreator()
                // The header block view is created into headerLayout, and once its lazy data has
                // loaded the view is set up and then themed.
                val creator: BlockCreator<*, *, *> = factory.createNewBlockView(headerLayout!!, 1).registerReloadTriggers()
                creator.loadLazyBlockData(object : BlockCreator.BlockDataLoadedListener { override fun onBlockDataLoaded() { creator.setupBlockView().themeBlockView() } })

                val blockView = creator.viewHolder.blockView
                blockView!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Acts on the first layout that yields a non-zero height different from
                        // the previous one, e.g. old bounds 0..0 and new height 240 set the peek
                        // to 240. The listener then removes itself, so later resizes keep the peek
                        // and state.
                        if (view.getHeight() != 0 && view.getHeight() != oldBottom - oldTop) {
                            blockView.removeOnLayoutChangeListener(this)
                            //show from given position
                            bottomSheetBehavior!!.setPeekHeight(view.getHeight())
                            bottomSheetBehavior!!.setState(
                                getArguments()!!.getInt(
                                    EXTRA_STATE,
                                    BottomSheetBehavior.STATE_COLLAPSED
                                )
                            )
                            //set dismissable
                            bottomSheetBehavior!!.setHideable(getArguments()!!.getBoolean(EXTRA_DISMISSABLE, true))
                        }
                    }
                })
                //add to layout
                headerLayout!!.addView(blockView)

                // Without a nav the default callbacks stay in place, so the header is the only
                // content and the cross-fade never runs.
                if (resultHasNav()) {
                    val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                        // The fully visible layer is brought to the front so that it receives
                        // touches: nav when expanded, header when collapsed.
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            //STATE_DRAGGING, STATE_SETTLING, STATE_EXPANDED, STATE_COLLAPSED, STATE_HIDDEN, STATE_HALF_EXPANDED
                            when (newState) {
                                BottomSheetBehavior.STATE_EXPANDED -> {
                                    navLayout!!.bringToFront()
                                    headerLayout!!.setAlpha(0.0f)
                                    navLayout!!.setAlpha(1.0f)
                                }
                                BottomSheetBehavior.STATE_COLLAPSED -> {
                                    headerLayout!!.setAlpha(1.0f)
                                    navLayout!!.setAlpha(0.0f)
                                    headerLayout!!.bringToFront()
                                }
                                // Hiding, by the close button or a drag when hideable, dismisses
                                // the whole fragment.
                                BottomSheetBehavior.STATE_HIDDEN -> {
                                    val dismissListener = listener
                                    dismiss()
                                }
                                else -> {
                                }
                            }
                        }

                        // slideOffset runs from 0 when collapsed to 1 when expanded, so at 0.25
                        // the header alpha is 0.75 and the nav alpha is 0.25.
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            headerLayout!!.setAlpha(1.0f - slideOffset)
                            navLayout!!.setAlpha(slideOffset)
                        }
                    }
                    //replace all callbacks with ours
                    bottomSheetBehavior!!.setBottomSheetCallback(bottomSheetCallback)
                    // The !! holds because resultHasNav() has just confirmed that the nav is
                    // non-null.
                    loadNav(scanResult!!.getNav()!!)
                }
            }
        })
    }

    /**
     * This runs after super.onStart(), by which point the dialog has attached its own handler to
     * the touch_outside view.
     */
    override fun onStart() {
        super.onStart()
        //cant dismiss when touched outside the layout
        disableDismissWhenTouchOutside()
    }

    /**
     * Clearing the click listener on touch_outside stops taps outside the sheet from cancelling
     * the dialog.
     */
    private fun disableDismissWhenTouchOutside() {
        val outsideView = dialog!!.getWindow()!!.getDecorView().findViewById<View>(R.id.touch_outside)
        outsideView!!.setOnClickListener(null)
    }

    /**
     * True when the ScanResult carries a nav map.
     */
    private fun resultHasNav(): Boolean {
        return scanResult!!.getNav() != null
    }

    /**
     * The nav map's "_id" is the key into the AppState documents cache. A cached entry is copied
     * into a new HashMap before display. On a miss, an AsyncTask is started whose onSuccess passes
     * its result to displayNav and whose onError does nothing.
     */
    private fun loadNav(navHashMap: HashMap<String, Any>) {
        val navCache: Map<String, Map<String, Any>> = AppState.getInstance().documents
        val navID = navHashMap.get("_id") as String?
        //this nav is cached
        if (navCache.containsKey(navID)) {
            val navCachedMap = navCache.get(navID)
            val navMap = HashMap<String, Any>()
            navMap.putAll(navCachedMap!!)
            displayNav(navMap)
        } else {
            object : AsyncTask<Void, Void, Map<String, Any>>() {
                override fun onSuccess(validatedNavMap: Map<String, Any>) {
                    displayNav(validatedNavMap)
                }

                override fun doInBackground(vararg params: Void): Map<String, Any>? {
                    throw NotImplementedException("Need to execute appScripts with return value")
                }

                override fun onError(throwable: Throwable) {
                }
            }.execute()
        }
    }

    /**
     * The map is converted to a NavDoc by the shared object mapper. NavDoc's navType supplies the
     * fragment class, which is instantiated, given arguments from NavHomeHelper.argsFor, and added
     * into R.id.nav. Any exception is passed to ErrorReporter rather than propagated.
     */
    private fun displayNav(navMap: Map<String, Any>?) {
        try {
            val navDoc: NavDoc = ObjectMapperFactory.getObjectMapper().convertValue(navMap, NavDoc::class.java)
            // The scan section title replaces the NavDoc title only when a target fragment is set.
            if (targetFragment != null)
                navDoc.setTitle(ServiceLocator.translator().translate("section_title.scan"))

            //create a NavFragment
            val navFragmentClass: Class<out Fragment> = navDoc.navType.fragmentClass as Class<out Fragment>

            var navFragment: Fragment?
            try {
                // newInstance needs an accessible no-argument constructor. An
                // IllegalStateException quietly ends the method with no nav shown, while any other
                // failure reaches the outer catch and is reported.
                navFragment = navFragmentClass.newInstance()
                (navFragment as NavFragment<*, *>?)?.setArguments(
                    NavHomeHelper.argsFor(
                        navDoc, false, false, false
                    )
                )
            } catch (e: IllegalStateException) {
                return
            }

            //show via transaction
            val mgr: FragmentManager = getChildFragmentManager()
            val tx: FragmentTransaction = mgr.beginTransaction()
            tx.add(R.id.nav, navFragment!!, null)
            tx.commit()
        } catch (e: Exception) {
            ErrorReporter.report(e, "Exception while adding nav to Scanner Bottom Sheet")
        }
    }

    /**
     * Only delegates to super.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
