/*
 * Shows a dialog listing the user's accounts and the installed events from EventListViewModel,
 * with a trash icon on each row. In init, two LiveData observers are registered with
 * observeForever, and onDismiss removes them. observeForever is not tied to a lifecycle, so
 * without that removal the observers would keep this dialog referenced after it closes. Each time
 * an observer fires, it clears its container and inflates a fresh row for every item. Account
 * trash clicks go through AccountClickListener, and the companion's onDeleteClick and
 * onAccountDeleted build the confirmation prompt and carry out the removal. Event trash clicks
 * open RemoveInstalledEventDialog on the hosting activity's fragment manager.
 */
package o

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.prirero.android.dialogs.RemoveInstalledEventDialog
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.tevapharm.tevameetings.R
import common.ViewUtils

class AccountsDialog(private val viewModel: EventListViewModel, context: Context) : Dialog(context), DialogInterface.OnDismissListener {

    private lateinit var toolbar: Toolbar
    private val translations: TranslationLookup = ServiceLocator.translator()

    private lateinit var contentLayout: LinearLayout
    private lateinit var eventContentLayout: LinearLayout

    /**
     * Keyed by the event's eid followed directly by its pid, with no separator between them; an
     * entry is overwritten when a later emission produces the same key.
     */
    private val eventRows: MutableMap<String, View> = HashMap()

    /**
     * Rebuilds the account section from scratch on each emission: removeAllViews runs first, so
     * rows never pile up and an empty list leaves the section empty.
     */
    private val accountsObserver = Observer<List<DBAccount>> { accounts ->
        contentLayout.removeAllViews()

        accounts.forEachIndexed { _, account ->
            val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val accountRow = inflater.inflate(R.layout.view_account_row, null)
            val accountTextView = accountRow.findViewById<TextView>(R.id.account)
            val trash = accountRow.findViewById<ImageView>(R.id.trash)

            // Gives screen readers a label naming the account, since the icon itself carries no
            // text.
            trash.contentDescription = "delete " + account.name
            trash.setColorFilter(ContextCompat.getColor(this.context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)

            accountTextView.text = account.name

            trash.setOnClickListener(AccountClickListener(this@AccountsDialog, accountRow, account))

            contentLayout.addView(accountRow)
        }
    }

    /**
     * Follows the same clear-then-inflate pattern as the account observer, for installed events.
     */
    private val eventsObserver = Observer<List<PrireRoEvent>> { events ->
        eventContentLayout.removeAllViews()

        events.forEach { event ->
            val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val eventRow = inflater.inflate(R.layout.view_event_installed_row, null)
            val eventNameView: TextView = eventRow.findViewById(R.id.event_name)
            val infoViewExpand: TextView = eventRow.findViewById(R.id.info)
            val infoViewCollapse: TextView = eventRow.findViewById(R.id.info2)
            val trash = eventRow.findViewById<ImageView>(R.id.trash)
            trash.setColorFilter(ContextCompat.getColor(this.context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY)

            // Falls back to the event's eid when its description has no "title" key; when the key
            // is present, the translator resolves the title from the description map.
            var title = event.eid
            if (event.eventDescription.containsKey("title")) {
                title = translations.resolve("title", event.eventDescription, null, true)
            }

            eventNameView.text = title

            // If ViewUtils.findActivity returns null, the click does nothing, because the removal
            // dialog needs the activity's supportFragmentManager to be shown.
            trash.setOnClickListener { view ->
                val activity = view.context?.let { ViewUtils.findActivity(it) }

                activity?.supportFragmentManager?.let { fragmentManager ->
                    RemoveInstalledEventDialog(viewModel, event).show(fragmentManager, "remove_installed_event_dialog")
                }
            }

            // Tapping the first info view shows or hides the second one; the tapped view itself
            // never changes visibility.
            infoViewExpand.setOnClickListener { toggleVisibility(infoViewCollapse) }

            eventRows["${event.eid}${event.pid}"] = eventRow
            eventContentLayout.addView(eventRow)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        viewModel.accounts.removeObserver(accountsObserver)
        viewModel.installedEvents.removeObserver(eventsObserver)
    }

    /**
     * Declared before init, so it is built first: property initializers and init blocks run in
     * source order. This block assigns all three lateinit views, which init and the observers then
     * use.
     */
    private val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.view_accounts, null, false).apply {
                findViewById<TextView>(R.id.title).text = translations.translate("accounts.title")
                findViewById<TextView>(R.id.installed_title).text = translations.translate("accounts.installed_title")

                contentLayout = findViewById(R.id.content)
                eventContentLayout = findViewById(R.id.event_content)
                toolbar = findViewById(R.id.account_toolbar)
            }

    init {
        setOnDismissListener(this)
        // observeForever calls the observer at once if the LiveData already holds a value, so
        // contentLayout and eventContentLayout must already be assigned by this point.
        viewModel.accounts.observeForever(accountsObserver)
        viewModel.installedEvents.observeForever(eventsObserver)

        // The status bar and the toolbar are both themed from the same "eventslist_nav" settings.
        val nav = ThemeHelper.getInstance().theme.getNav("eventslist_nav")
        ViewUtils.findActivity(this.context)?.updateStatusBarColor(nav)
        Themer.applyToolbar("status_bar", toolbar, nav)
       setContentView(rootView)
    }

    companion object {
        /**
         * Flips between GONE and VISIBLE; a view that is INVISIBLE counts as shown and becomes
         * GONE.
         */
        private fun toggleVisibility(infoTextView: TextView) {
            if (infoTextView.visibility == View.GONE) {
                infoTextView.visibility = View.VISIBLE
            } else {
                infoTextView.visibility = View.GONE
            }
        }

        @JvmStatic
        fun onDeleteClick(dialog: AccountsDialog, accountRow: View, accounts: DBAccount) {
            AlertDialog.Builder(dialog.context)
                    .setTitle(dialog.translations.translate("account.deletion.title"))
                    .setMessage(dialog.translations.translate("account.deletion.text"))
                    .setPositiveButton(dialog.translations.translate("account.deletion.delete"), app.AccountClickListener(dialog, accountRow, accounts))
                    .setNegativeButton(dialog.translations.translate("account.deletion.cancel"), null)
                    .create()
                    .show()
        }

        @JvmStatic
        fun onAccountDeleted(dialog: AccountsDialog, accountRow: View, accounts: DBAccount) {
            dialog.contentLayout.removeView(accountRow)
            dialog.viewModel.removeAccountClicked(accounts)
            dialog.dismiss()
        }
    }
}
