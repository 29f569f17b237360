/*
 * Builds the landing page of the activation flow as a passive view driven by a presenter. The
 * presenter is created in onCreate and started in onCreateView only after every view is bound,
 * because it then calls back into this fragment's show, hide and set methods. User taps are routed
 * back to the presenter through listeners set in initListeners and cleared again in onDestroyView.
 * Footer actions end in either an email chooser or navigation to a custom tab. The presenter
 * selects the action, and the fragment builds the intent or the URL bundle.
 */
package com.prirero.android.activation.landingpage

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.attributions.OpenSourceDialog
import com.prirero.android.helpers.Themer
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ActivationRenderValues
import com.tevapharm.tevameetings.R
import core.AppUtils
import common.ViewUtils.DebouncedClickListener
import common.LandingPageContract
import common.LandingPagePresenterImpl
import common.ProductInfo
import common.TextSanitizer
import common.UrlRenderer

class LandingPageFragment : ActivationPageFragment(), LandingPageContract.LandingPageView {

    private var placeFooterInCenter: Boolean = false
    private lateinit var presenter: LandingPageContract.LandingPagePresenter
    private lateinit var backgroundImageView: ImageView
    private lateinit var universalImage: ImageView
    private lateinit var defaultAppImage: ImageView
    private lateinit var universalDescriptionTextView: TextView
    private lateinit var scanIconImageView: ImageView
    private lateinit var leftFooterTextView: TextView
    private lateinit var centerFooterTextView: TextView
    private lateinit var rightFooterTextView: TextView

    companion object {
        private const val HTTP_PREFIX = "http://"
        private const val HTTPS_PREFIX = "https://"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onCreateView so that it already exists when onCreateView
        // calls start on it. It receives this fragment as its view.
        presenter = LandingPagePresenterImpl(this)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // container. That is why the InflateParams lint warning is suppressed.
        val view = inflater.inflate(R.layout.fragment_landing_page, null)
        backgroundImageView = view.findViewById(R.id.backgroundImage)
        universalImage = view.findViewById(R.id.universalImage)
        defaultAppImage = view.findViewById(R.id.defaultAppImage)
        scanIconImageView = view.findViewById(R.id.scanIconImage)
        // titleTextView, descriptionTextView, button and progressBar are inherited from
        // ActivationPageFragment and are bound here alongside this class's own views.
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        button = view.findViewById(R.id.button)
        universalDescriptionTextView = view.findViewById(R.id.universalDescriptionTextView)
        progressBar = view.findViewById(R.id.progressBar)
        leftFooterTextView = view.findViewById(R.id.left_footer)
        centerFooterTextView = view.findViewById(R.id.center_footer)
        rightFooterTextView = view.findViewById(R.id.right_footer)

        // Must follow all findViewById calls, since start can call view methods that touch the
        // lateinit fields. Listeners are attached only after the presenter has set up the initial
        // state.
        presenter.start()
        initListeners()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the lambdas, which capture this fragment and its presenter, so the destroyed
        // view hierarchy no longer references them.
        button.setOnClickListener(null)
        leftFooterTextView.setOnClickListener(null)
        centerFooterTextView.setOnClickListener(null)
        rightFooterTextView.setOnClickListener(null)
        universalDescriptionTextView.setOnClickListener(null)
        scanIconImageView.setOnClickListener(null)
    }

    private fun initListeners() {
        button.setOnClickListener {
            // isButtonEnabled comes from the parent class. The button stays clickable, but taps
            // are dropped while that flag is false.
            if (isButtonEnabled) {
                presenter.onButtonClicked()
            }
        }

        // A footer whose text is empty or whitespace-only does nothing when tapped, so an unset
        // label is not an active link.
        leftFooterTextView.setOnClickListener(DebouncedClickListener(500L) {
            if (leftFooterTextView.text.isNotBlank()) {
                presenter.onLeftFooterClicked()
            }
        })

        centerFooterTextView.setOnClickListener(DebouncedClickListener(500L) {
            if (centerFooterTextView.text.isNotBlank()) {
                presenter.onCenterFooterClicked()
            }
        })

        rightFooterTextView.setOnClickListener(DebouncedClickListener(500L) {
            if (rightFooterTextView.text.isNotBlank()) {
                presenter.onRightFooterClicked()
            }
        })

        universalDescriptionTextView.setOnClickListener(DebouncedClickListener(500L) {
            presenter.onUniversalDescriptionClicked()
        })

        // Unlike the footers and the universal description, the scan icon and the main button are
        // not wrapped in DebouncedClickListener.
        scanIconImageView.setOnClickListener {
            presenter.onScanIconClicked()
        }
    }

    override fun setLeftFooterLabel(text: String?) {
        leftFooterTextView.text = text
    }

    override fun setCenterFooterLabel(text: String?) {
        centerFooterTextView.text = text
    }

    override fun setRightFooterLabel(text: String?) {
        rightFooterTextView.text = text
    }

    fun placeFooterInCenter() {
        placeFooterInCenter = true
    }

    override fun showUniversalAppLabel() {
        universalDescriptionTextView.visibility = VISIBLE
    }

    override fun hideUniversalAppLabel() {
        universalDescriptionTextView.visibility = GONE
    }

    /**
     * The FOSS label is the center footer view itself, so hiding it also hides whatever centre
     * footer text the presenter set.
     */
    override fun showFossLibraryLabel() {
        centerFooterTextView.visibility = VISIBLE
    }

    override fun hideFossLibraryLabel() {
        centerFooterTextView.visibility = GONE
    }

    override fun setUniversalAppLabel(label: String) {
        universalDescriptionTextView.text = label
    }

    /**
     * Builds a message/rfc822 send intent; EXTRA_EMAIL takes an array of addresses. The subject
     * gets the product name appended in parentheses, so subject "Help" with product name "App"
     * becomes "Help (App)".
     */
    override fun createMailIntent(footer: ActivationInfo.Footer) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(footer.email))
            putExtra(Intent.EXTRA_SUBJECT, "${TextSanitizer.sanitize(footer.subject)} (${ProductInfo.instance.get().name})")
            putExtra(Intent.EXTRA_TEXT, TextSanitizer.sanitize(footer.body))
        }
        // The chooser is given a null title, and the result comes back under request code 27083.
        startActivityForResult(Intent.createChooser(intent, null), 27083)
    }

    override fun createCustomTabsIntent(footer: ActivationInfo.Footer) {
        // The footer URL is rendered with ActivationRenderValues first and then checked for a
        // scheme, so the prefix test applies to the final string.
        val url = UrlRenderer.render(footer.url, ActivationRenderValues())
        val sanitizedUrl = checkUrlIsStartingWithHttp(url)

        NavHostFragment.findNavController(this@LandingPageFragment)
            .navigate(
                R.id.to_custom_tab, AppUtils.Links.createUrlBundle(sanitizedUrl), null, null
            )
    }

    private fun checkUrlIsStartingWithHttp(url: String): String = if (url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX)) {
        url
    } else {
        HTTP_PREFIX + url
    }

    @Suppress("DEPRECATION")
    override fun showUniversalAppImage() {
        // Both resources and requireContext throw when the fragment is not attached, so the whole
        // swap is skipped in that case.
        if (isAdded) {
            universalImage.visibility = VISIBLE
            backgroundImageView.visibility = VISIBLE
            defaultAppImage.visibility = GONE
            backgroundImageView.setImageDrawable(resources.getDrawable(R.drawable.ic_nuvolette, null))
            universalImage.setImageDrawable(resources.getDrawable(R.drawable.splash_icon_prirero, null))
            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.sequential_fade_in_animation)
            universalImage.startAnimation(animation)
        }
    }

    override fun themeUniversalAppImageBackgroundColor() {
        // SRC_IN keeps the shape and alpha of the background drawable and replaces its colour with
        // the inherited buttonBackgroundColor.
        backgroundImageView.setColorFilter(buttonBackgroundColor, PorterDuff.Mode.SRC_IN)
    }

    @Suppress("DEPRECATION")
    override fun showDefaultAppImage() {
        if (isAdded) {
            universalImage.visibility = GONE
            backgroundImageView.visibility = GONE
            defaultAppImage.visibility = VISIBLE
            defaultAppImage.setImageDrawable(resources.getDrawable(R.drawable.ic_activation_image, null))
            // Uses the activationScreens theme when it is present and falls back to the default
            // theme when it is null.
            Themer.applyImageView("splash", defaultAppImage, themeHelper.theme.activationScreens ?: themeHelper.theme.default)
            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.sequential_fade_in_animation)
            defaultAppImage.startAnimation(animation)
        }
    }

    override fun showScanIcon() {
        scanIconImageView.visibility = VISIBLE
    }

    override fun hideScanIcon() {
        scanIconImageView.visibility = GONE
    }

    override fun showOpenSourceDialog() {
        // A new dialog is created on every call and is shown through the child fragment manager
        // under the tag open_source_dialog.
        val dialog = OpenSourceDialog()
        dialog.show(childFragmentManager, "open_source_dialog")
    }
}
