/*
 * Shows a page whose buttons are built at runtime into a vertical container. onCreate creates the
 * presenter bound to this view. onCreateView inflates the layout, binds the button container and
 * the inherited title and description views, and only then calls presenter.start(). Each addButton
 * call appends a styled button whose click reports its activation type and page index back to the
 * presenter.
 */
package com.prirero.android.activation.activationlistpage

import app.ActivationListContract
import app.ActivationListPresenter
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.tevapharm.tevameetings.R

class ActivationListPageFragment : ActivationPageFragment(), ActivationListContract.View {

    /**
     * Created in onCreate; because it is lateinit, any use before onCreate throws.
     */
    private lateinit var presenter: ActivationListContract.Presenter
    private lateinit var activationListButton: LinearLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ActivationListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activationPage = inflater.inflate(R.layout.fragment_activation_list_page, null)

        // Must be bound before presenter.start(), since addButton appends into this container.
        activationListButton = activationPage.findViewById(R.id.activationListButton)

        titleTextView = activationPage.findViewById<TextView>(R.id.titleTextView)
        descriptionTextView = activationPage.findViewById<TextView>(R.id.descriptionTextView)

        // Runs after every view lookup, so calls made from start find their targets set.
        presenter.start()

        return activationPage
    }

    private fun addButtonListener(button: Button, activationType: String, activationPageIndex: Int) {
        button.setOnClickListener {
            presenter.onActivationButtonClicked(activationType, activationPageIndex)
        }
    }

    override fun addButton(label: String?, activationType: String, activationPageIndex: Int) {
        // Converts dp to pixels; at density 2.0 the 30dp margin becomes 60px.
        val scale = Resources.getSystem().displayMetrics.density

        val button = MaterialButton(requireContext()).also {
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { lp ->
                lp.setMargins(0, 0, 0, (30 * scale).toInt()) // 30dp bottom margin in PX
            }

            it.setTextColor(Color.WHITE)
            it.textSize = 16f
            it.isAllCaps = false
            // A null label shows placeholder text instead of a blank button.
            it.text = label ?: "NULL TITLE!"
            it.isSingleLine = true
            // These padding values are raw pixels and are not scaled by density.
            it.setPadding(16, 0, 16, 0)

            it.backgroundTintList = tintColorStateList
        }

        addButtonListener(button, activationType, activationPageIndex)

        // Buttons appear in the order addButton is called.
        activationListButton.addView(button)
    }
}
