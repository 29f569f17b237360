/*
 * Hosts a code scanner screen made of three parts: a camera child fragment, an optional two-tab
 * pager that also shows the user's own code, and a bottom sheet. The sheet shows a scan result's
 * header block and, when the result carries a nav, an embedded nav fragment. A scanned string
 * passes the camera listener's duplicate check on lastScannedCode and is written into the nav
 * doc's scan action, which runs as ScanAppScriptJob on the view lifecycle scope. Sheet states
 * decide whether the header or the nav layer is in front, and hiding the sheet clears
 * lastScannedCode and runs any dismiss action. bottomSheetBehavior exists only after
 * openBottomSheet, so earlier expand, collapse or dismiss calls do nothing.
 */
package com.prirero.android.modules.qrscanner

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.ScannerNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.launch
import common.Logger
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import o.AppState
import o.DismissAppScriptJob
import o.NavHomeHelper
import o.ScanAppScriptJob
import o.ScanBottomSheet
import o.ServiceLocator

class ScannerNavFragment : NavFragment<ScannerNavDoc, ScanBottomSheet>() {

	companion object {
		const val I18N_SCAN_CODE = "scanner_nav.scan_code"
		const val I18N_MY_CODE = "scanner_nav.my_code"
		const val I18N_NAV_TITLE = "section_title.scan"
	}

	/**
	 * Null means no camera child is in place; addCameraFragment sets it and onDestroyView clears
	 * it.
	 */
	private var cameraFragment: ScannerCameraFragment? = null
	private lateinit var viewPager: ViewPager
	private lateinit var bottomSheetNestedScrollView: NestedScrollView
	private lateinit var tabLayout: TabLayout
	private lateinit var headerLayout: FrameLayout
	private lateinit var navLayout: FrameLayout
	private lateinit var closeSheetButton: ImageButton
	/**
	 * Stays null until openBottomSheet first runs, so the sheet state setters are no-ops before a
	 * result is shown.
	 */
	private var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null
	private var adapter: ScannerPagerAdapter? = null
	/**
	 * Built once per fragment instance and reused by every pager adapter as the scan page.
	 */
	private val scannerOverlayFragment = ScannerOverlayFragment()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = inflateFragmentView(inflater, container, 2131624138)!!
		// navDoc must already be set before the view is created, or the !! throws here.
		navView = ScanBottomSheet(this, navDoc!!, view)

		bottomSheetNestedScrollView = view.findViewById(R.id.bottomSheetNestedScrollView)

		closeSheetButton = view.findViewById(R.id.closeSheetButton)
		headerLayout = view.findViewById(R.id.header)
		navLayout = view.findViewById(R.id.nav)
		tabLayout = view.findViewById(R.id.tabs)
		viewPager = view.findViewById(R.id.pager)

		// Tab titles come from the adapter's getPageTitle once showViewPager gives the pager an
		// adapter.
		tabLayout.setupWithViewPager(viewPager)

		// The camera is added only while this fragment holds no camera fragment (onDestroyView
		// lets it go). The post runs addCameraFragment after onCreateView has returned.
		if (cameraFragment == null) {
			Handler(Looper.getMainLooper()).post {
				addCameraFragment()
			}
		}

		// The tabs appear only when the nav doc has a non-empty qr. While the pager is GONE,
		// isAccepting always returns true.
		if (!TextUtils.isEmpty(navView!!.navDoc.qr)) {
			navView!!.fragment!!.showViewPager()
		} else {
			navView!!.fragment!!.hideViewPager()
		}

		// A non-empty initialContentToExpand is mapped to a ScanResult and opens the sheet
		// collapsed at creation. Without it, the scroll view stays GONE until a result arrives.
		val contentToExpand = navView!!.navDoc.initialContentToExpand
		if (contentToExpand != null && contentToExpand.isNotEmpty()) {
			val scanResult = ObjectMapperFactory.getObjectMapper()
				.convertValue(contentToExpand, ScanResult::class.java)
			navView!!.scanResult = scanResult
			navView!!.fragment!!.openBottomSheetOnUiThread(scanResult)
			navView!!.updateCloseSheetButton()
		} else {
			navView!!.fragment!!.hideBottomSheet()
		}

		return navView!!.rootView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		navDoc?.let {
			title = trHelper.translate(it.title)
		}
	}

	override fun onReloadTriggered() {
		// do nothing
	}

	override fun onStart() {
		super.onStart()
		// setOnClickListener replaces any earlier listener, so running this on every start does
		// not stack handlers.
		initListeners()
	}

	private fun initListeners() {
		headerLayout.setOnClickListener {
			// A header tap expands the sheet only for results that carry a nav, because only those
			// load content into the nav layer.
			if (navView!!.scanResult?.nav != null) {
				navView!!.fragment!!.expandBottomSheet()
			}
		}
		closeSheetButton.setOnClickListener {
			// Dismissable results hide the sheet and others fall back to collapsed. The state
			// callback, and with it the dismiss action, is registered only for results that have a
			// nav.
			if (navView!!.scanResult!!.isDismissable) {
				navView!!.fragment!!.dismissBottomSheet()
			} else {
				navView!!.fragment!!.collapseBottomSheet()
			}
		}
	}

	fun expandBottomSheet() {
		bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
	}

	fun showViewPager() {
		// Each call builds a fresh adapter, and with it a fresh ScannerQrFragment reading the
		// current navDoc.
		adapter = ScannerPagerAdapter(childFragmentManager)
		viewPager.visibility = View.VISIBLE
		tabLayout.visibility = View.VISIBLE
		viewPager.adapter = adapter
		viewPager.addOnPageChangeListener(pageChangeListener)
	}

	fun hideViewPager() {
		tabLayout.visibility = View.GONE
		viewPager.visibility = View.GONE
	}

	fun hideBottomSheet() {
		bottomSheetNestedScrollView.visibility = View.GONE
	}

	fun showBottomSheet() {
		bottomSheetNestedScrollView.visibility = View.VISIBLE
	}

	override fun setTitle() {
		super.setTitle()
		title = trHelper.translate(I18N_NAV_TITLE)
	}

	private fun addCameraFragment() {
		val fragment = ScannerCameraFragment()
		cameraFragment = fragment
		childFragmentManager.beginTransaction()
			.replace(
				R.id.cameraContainer,
				fragment,
				null
			)
			.commit()
		// The listener is attached right after the commit is scheduled, before the child fragment
		// starts delivering scans.
		fragment.listener = object : ScannerCameraFragment.ScanListener {
			override fun onCodeScanned(scannedCode: String) {
				val scannerNavView = navView!!
				// Ignore empty codes and the code that is already being handled
				if (!TextUtils.isEmpty(scannedCode)
					&& !scannedCode.equals(scannerNavView.lastScannedCode.get(), ignoreCase = true)
				) {
					// Recording the code before the job starts makes repeats of it ignored while
					// it is handled. For example, after "ABC" a later "abc" is dropped. Failures
					// and hiding the sheet reset it to null, so the same code can be scanned
					// again.
					scannerNavView.lastScannedCode.set(scannedCode)
					val scan = scannerNavView.navDoc.actions.scan
					try {
						// The existing params are copied and "data" is added, so {"x":1} becomes
						// {"x":1,"data":"ABC"}. The same action object is reused, so each scan
						// overwrites the previous data.
						val params = HashMap<String, Any>()
						if (scan.params != null) {
							params.putAll(scan.params!!)
						}
						params["data"] = scannedCode
						scan.params = params
						// viewLifecycleOwner's scope cancels the job when the view is destroyed.
						scannerNavView.fragment!!.viewLifecycleOwner.lifecycleScope.launch {
							try {
								ScanAppScriptJob(scan, scannerNavView).run()
							} catch (e: Exception) {
								Logger.logException("Scan AS exception", e)
								scannerNavView.lastScannedCode.set(null)
							}
						}
					} catch (e: Exception) {
						Logger.logException("Scan AS exception", e)
						scannerNavView.lastScannedCode.set(null)
					}
				}
			}

			// Scans are taken while the tabs are hidden, or while the selected tab is not the
			// user's own code.
			override fun isAccepting(): Boolean {
				return isViewPagerInvisible() || !isQRCodeFragmentSelected()
			}
		}
	}

	/**
	 * On the first result bottomSheetBehavior is still null, so collapseBottomSheet does nothing
	 * until openBottomSheet creates it. After that, each new result first collapses the sheet that
	 * is already there.
	 */
	fun openBottomSheetOnUiThread(scanResult: ScanResult) {
		requireActivity().runOnUiThread {
			showBottomSheet()
			collapseBottomSheet()
			openBottomSheet(scanResult)
		}
	}

	fun collapseBottomSheet() {
		bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
	}

	fun dismissBottomSheet() {
		bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
	}

	private fun openBottomSheet(scanResult: ScanResult) {
		// from() returns the behavior attached to the scroll view's layout params and throws if
		// there is none. Whether the sheet can be hidden follows the result's isDismissable.
		bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetNestedScrollView)
		bottomSheetBehavior?.isHideable = scanResult.isDismissable

		addHeaderLayout(scanResult)

		if (resultHasNav(scanResult)) {
			initBottomSheetCallBack()
			loadNavFragment(scanResult.nav)
		}
	}

	private fun addHeaderLayout(scanResult: ScanResult) {
		// Clearing first makes each result replace the previous header rather than stack under it.
		headerLayout.removeAllViews()
		scanResult.headerCardBlock.newBlockCreator.createNewBlockView(
			headerLayout, 1
		)
			.registerReloadTriggers()
			.let { blockCreator ->
				blockCreator.loadLazyBlockData(object : BlockCreator.BlockDataLoadedListener { override fun onBlockDataLoaded() {
					blockCreator.setupBlockView()
						.themeBlockView()
				} })
				// The block view is added at once, but it is set up and themed only after its lazy
				// data has loaded.
				headerLayout.addView(blockCreator.viewHolder.blockView)
			}
	}

	private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
		// Expanded puts the nav layer in front and shows the close button; collapsed hands the
		// button state to navView and puts the header back in front.
		override fun onStateChanged(bottomSheet: View, newState: Int) {
			when (newState) {
				BottomSheetBehavior.STATE_EXPANDED -> {
					(navView!!.fragment as ScannerNavFragment).bringNavLayoutFront()
					(navView!!.fragment as ScannerNavFragment).showCloseSheetButton()
				}
				BottomSheetBehavior.STATE_COLLAPSED -> {
					navView!!.updateCloseSheetButton()
					navView!!.fragment!!.bringHeaderFront()
				}
				BottomSheetBehavior.STATE_HIDDEN -> {
					val scannerNavView = navView!!
					scannerNavView.lastScannedCode.set(null)
					val dismiss = scannerNavView.navDoc.actions.dismiss
					if (dismiss != null) {
						try {
							// Only a fresh copy of the dismiss params is stored; unlike scan, no
							// "data" entry is added.
							val params = HashMap<String, Any>()
							if (dismiss.params != null) {
								params.putAll(dismiss.params!!)
							}
							dismiss.params = params
							scannerNavView.fragment!!.viewLifecycleOwner.lifecycleScope.launch {
								DismissAppScriptJob(dismiss, scannerNavView).run()
							}
						} catch (e: Exception) {
							Logger.logException("Bottom sheet dismiss result exception", e)
							scannerNavView.lastScannedCode.set(null)
						}
					}
				}
			}
		}

		override fun onSlide(bottomSheet: View, slideOffset: Float) {
			// This cross-fades the two layers as the sheet moves: an offset of 0 (collapsed) gives
			// header 1 and nav 0, 0.5 gives both 0.5, and 1 (expanded) gives header 0 and nav 1.
			headerLayout.alpha = 1 - slideOffset
			navLayout.alpha = slideOffset
		}
	}

	private val pageChangeListener = object : ViewPager.OnPageChangeListener {
		override fun onPageScrolled(
			position: Int,
			positionOffset: Float,
			positionOffsetPixels: Int
		) {
		}

		override fun onPageSelected(position: Int) {
		}

		override fun onPageScrollStateChanged(state: Int) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				viewPager.currentItem
			}
		}
	}

	private fun initBottomSheetCallBack() {
		bottomSheetBehavior?.let {
			it.addBottomSheetCallback(bottomSheetCallback)
		}
	}

	fun showCloseSheetButton() {
		closeSheetButton.visibility = View.VISIBLE
	}

	fun hideCloseSheetButton() {
		// INVISIBLE keeps the button's layout space, so the header does not shift when the button
		// is hidden.
		closeSheetButton.visibility = View.INVISIBLE
	}

	/**
	 * These set the same end alphas that onSlide reaches, so the layer order and fade agree once
	 * the sheet settles.
	 */
	fun bringHeaderFront() {
		headerLayout.alpha = 1f
		navLayout.alpha = 0f
		headerLayout.bringToFront()
	}

	fun bringNavLayoutFront() {
		navLayout.bringToFront()
		headerLayout.alpha = 0f
		navLayout.alpha = 1f
	}

	private fun resultHasNav(scanResult: ScanResult): Boolean {
		return scanResult.nav != null
	}

	private fun loadNavFragment(nav: HashMap<String, Any?>) {
		// The nav must hold a String "_id" whose document is cached in AppState. Otherwise the
		// casts throw here, outside displayNavFragment's catch.
		val navDocData = AppState.getInstance().documents[nav["_id"] as String] as Map<String, Any?>
		val navMap = hashMapOf<String, Any?>()
		navMap.putAll(navDocData)
		// Keys in nav override the stored document: doc {title:"A"} with nav {title:"B"} yields
		// title "B".
		navMap.putAll(nav)
		displayNavFragment(navMap)
	}

	private fun displayNavFragment(pageData: Map<String, Any?>) {
		try {
			val navDoc = ObjectMapperFactory.getObjectMapper().convertValue(pageData, NavDoc::class.java).apply {
				// Navs that have a targetFragment get the scanner's translated section title
				// instead of their own.
				if (targetFragment != null) {
					title = ServiceLocator.translator().translate(I18N_NAV_TITLE)
				}
			}
			val newNavFragment = try {
				(navDoc.navType.fragmentClass.newInstance() as Fragment).apply {
					arguments = NavHomeHelper.argsFor(navDoc, false, false, false)
				}
			} catch (e: IllegalStateException) {
				// If the fragment class cannot be built this way, nothing is shown and nothing is
				// logged. Any other failure reaches the outer catch and is logged.
				return
			}

			// Replacing in the nav container means each result's nav takes the place of the last
			// one.
			childFragmentManager.beginTransaction()
				.replace(
					R.id.nav,
					newNavFragment,
					null
				)
				.commit()
		} catch (e: Exception) {
			Logger.error(e, "Exception while adding nav to Scanner Bottom Sheet")
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()

		// Scans that arrive after the view is gone no longer reach navView!!. The next view puts a
		// new camera fragment, with its listener, in place of this one.
		cameraFragment?.listener = null
		cameraFragment = null

		// The callback, pager adapter, listener and tab link all refer to views of the old
		// hierarchy, so they are detached here.
		bottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)

		viewPager.adapter = null
		viewPager.removeOnPageChangeListener(pageChangeListener)
		tabLayout.setupWithViewPager(null)
	}

	private fun isViewPagerInvisible(): Boolean {
		return viewPager.visibility == View.GONE
	}

	/**
	 * The check compares the current tab's title with the translated "my code" text, ignoring
	 * case. With no adapter it counts as not selected.
	 */
	private fun isQRCodeFragmentSelected(): Boolean {
		val currentItem = viewPager.currentItem
		return viewPager.adapter?.getPageTitle(currentItem)?.toString()?.equals(
			trHelper.translate(I18N_MY_CODE),
			ignoreCase = true
		) ?: false
	}

	private fun isQrCodeFirst(): Boolean {
		return navDoc!!.isQrCodeFirst
	}

	/**
	 * Builds two pages whose order is set by isQrCodeFirst. The QR page gets navDoc's qr and
	 * qrImageUrl as arguments.
	 */
	private inner class ScannerPagerAdapter(fm: FragmentManager) :
		FragmentPagerAdapter(fm) {
		private val qrFragment: ScannerQrFragment

		init {
			qrFragment = ScannerQrFragment()
			val args = Bundle()
			args.putString(ScannerQrFragment.EXTRA_QR_CODE, navDoc!!.qr)
			args.putString(ScannerQrFragment.EXTRA_QR_EMBEDDED_IMAGE_URL, navDoc!!.qrImageUrl)
			qrFragment.arguments = args
		}

		/**
		 * Position 0 holds the QR page when isQrCodeFirst is true, otherwise the scanner overlay;
		 * position 1 holds the other. Any other position throws.
		 */
		override fun getItem(position: Int): Fragment {
			return when (position) {
				0 -> when {
					isQrCodeFirst() -> qrFragment
					else -> scannerOverlayFragment
				}
				1 -> when {
					isQrCodeFirst() -> scannerOverlayFragment
					else -> qrFragment
				}
				else -> throw IndexOutOfBoundsException("page $position of 2")
			}
		}

		override fun getCount(): Int {
			return 2
		}

		/**
		 * Titles must follow the same order as getItem, because isQRCodeFragmentSelected finds the
		 * QR tab by its title.
		 */
		override fun getPageTitle(position: Int): CharSequence {
			val trHelper = ServiceLocator.translator()
			return when (position) {
				0 -> if (isQrCodeFirst()) {
					trHelper.translate(I18N_MY_CODE)
				} else {
					trHelper.translate(I18N_SCAN_CODE)
				}
				1 -> if (isQrCodeFirst()) {
					trHelper.translate(I18N_SCAN_CODE)
				} else {
					trHelper.translate(I18N_MY_CODE)
				}
				else -> {
					""
				}
			}
		}
	}


}
