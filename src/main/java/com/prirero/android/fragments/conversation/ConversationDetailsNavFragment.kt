/*
 * Shows a conversation's details and adds a toolbar save button that is visible only while the
 * controller reports focus. onCreateView builds a ConversationDetailsController over the inflated
 * page and loads the details in the view's lifecycle scope. setNavMenu builds the tinted save
 * action. Tapping it writes the edited chat name into navDoc and runs the rename interaction with
 * it. The focus callback and the save click share saveDetailsMenuItem and navView.
 */
package com.prirero.android.fragments.conversation

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.prirero.android.fragments.BaseConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.MessageNavDoc
import app.ConversationDetailsController
import com.tevapharm.tevameetings.R
import common.KeyboardUtils
import kotlinx.coroutines.launch
import o.MainApplication

class ConversationDetailsNavFragment :
    BaseConversationNavFragment<MessageNavDoc, ConversationDetailsController>(
    ) {

    companion object {
        private const val EXTRA_NAV_DOC = "ConversationDetailsNavFragment#NavDoc"
    }

    /**
     * Being lateinit, reading this before setNavMenu assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var saveDetailsMenuItem: MenuItem

    override fun setTitle() {
        super.setTitle(trHelper.translate("conversation_nav.details.title"))
    }

    override fun setNavMenu() {
        // Assigned here and read by the onFocusChanged callback, so this must run before the
        // view can toggle editing.
        saveDetailsMenuItem = toolbar!!.menu.add(Menu.NONE, Menu.NONE, 0, "Save")

        val inflater = LayoutInflater.from(context)
        @SuppressLint("InflateParams")
        val closeActionView = inflater.inflate(R.layout.nav_text_button, null)
        val closeActionViewImageView = closeActionView.findViewById<ImageView>(R.id.navIcon)

        // Resolving with resolveRefs true makes resourceId point at the borderless ripple
        // drawable, which then becomes the action view's background.
        val selectableItemBackground = TypedValue()
        MainApplication.instance.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            selectableItemBackground,
            true
        )
        closeActionView.setBackgroundResource(selectableItemBackground.resourceId)
        // A non-default contrast appearance takes its primary color. Otherwise the navigation bar
        // title font color from navThemeDirectives is used, falling back to white.
        val tintColor =
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default)
                contrastModeHelper.getColor(ContrastModeColor.Primary)
            else
                ThemeHelper.getInstance().colorOrDefault(
                    navThemeDirectives.path("navigation_bar").path("title").path("font_color").asText(),
                    Color.WHITE
                )
        // SRC_ATOP recolors only the icon's drawn pixels and keeps its transparent areas.
        closeActionViewImageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        closeActionViewImageView.setImageDrawable(resources.getDrawable(R.drawable.vector_done))
        saveDetailsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        saveDetailsMenuItem.actionView = closeActionView
        saveDetailsMenuItem.actionView!!.setOnClickListener {
            // Stores the edited chat name and runs the rename script with it.
            with(navView!!) {
                // The text is read once and reused, so navDoc, the interaction and the field all
                // get the same value.
                val chatName = viewHolder.rename.editText.text.toString()
                navDoc.chatName = chatName
                executeInteraction(navDoc.actions.renameChatRoom, "chat_name", chatName)
                viewHolder.rename.setText(chatName)
                KeyboardUtils.hideKeyboard(viewHolder.rename.context, viewHolder.rename)
                viewHolder.rename.clearFocus()
            }
        }
        // The item starts hidden and only onFocusChanged shows it again.
        saveDetailsMenuItem.isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflateFragmentView(inflater, container, R.layout.fragment_view_page_nav) as ViewGroup

        // The double-bang throws if navDoc was not set before the view is created.
        navView = ConversationDetailsController(this, navDoc!!, view)
        navView!!.focusListener = object : ConversationDetailsController.FocusListener {
            override fun onFocusChanged(hasFocus: Boolean) {
                saveDetailsMenuItem.isVisible = hasFocus
            }
        }

        // Loading in viewLifecycleOwner's scope cancels the work when the fragment's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            navView!!.loadConversationDetails()
        }

        return view
    }

    override fun onReloadTriggered() {
        // The safe call makes a reload a no-op before the view exists.
        navView?.loadConversationDetails()
    }

    override fun providesOptionsMenu(): Boolean = true
}
