/*
 * Shows a branding code screen with an image, plus a hint and description supplied by a
 * BrandingPresenter, and a text field whose contents are sent to the presenter as the user types.
 * The presenter is created in onCreate, and show() is called in onCreateView only after every view
 * is bound, so its display callbacks can write to those views. The continue button returns control
 * to the presenter through onContinueClicked, and the presenter can read the typed text through
 * getBrandingInputValue.
 */
package com.prirero.android.activation.universallogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.helpers.ThemeHelper
import com.tevapharm.tevameetings.R
import o.BrandingContract
import o.BrandingPresenter

class ActivationUniversalLoginFragment :
        ActivationPageFragment(),
        BrandingContract.Screen {

    /**
     * Held as the contract's TextInput interface; it is set in onCreate and needed by onCreateView
     * and the listeners.
     */
    private lateinit var presenter: BrandingContract.TextInput

    private lateinit var imageView: ImageView
    private lateinit var brandingTextInput: TextInputLayout
    private lateinit var brandingDescriptionTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BrandingPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activation_universal_login_fragment, null)
        imageView = view.findViewById(R.id.image)
        brandingTextInput = view.findViewById(R.id.brandingTextInput)
        brandingDescriptionTextView = view.findViewById(R.id.brandingDescriptionTextView)
        // button and progressBar are inherited fields, bound here before presenter.show() runs.
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        presenter.show()

        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Ignored unless the inherited isButtonEnabled flag is set.
            if (isButtonEnabled) presenter.onContinueClicked()
        }
        brandingTextInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            // Fires on each edit and sends the whole current text, not just the changed range, so
            // the presenter holds the latest value.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                presenter.submitBrandingText(charSequence.toString())
            }
        })
    }

    override fun displayImage() {
        // The bundled drawable is set first, so the view shows an image before ThemeHelper is
        // asked to load the themed splash drawable into the same view.
        imageView.setImageDrawable(resources.getDrawable(R.drawable.ic_activation_image, null))
        ThemeHelper.getInstance().loadDrawable("splash", null, imageView, null, null)
    }

    override fun displayBrandingInputHint(brandingHint: String) {
        brandingTextInput.hint = brandingHint
    }

    override fun displayBrandingDescription(description: String) {
        brandingDescriptionTextView.text = description
    }

    override fun getBrandingInputValue(): String {
        // Reads the field's text at the moment of the call rather than a stored copy.
        return brandingTextInput.editText?.text.toString()
    }
}
