package o

import android.view.View
import android.widget.AdapterView
import com.prirero.android.models.Recipient

/**
 * A suggestion picked in the recipient field becomes a recipient chip.
 */
class RecipientSelectedListener(private val view: NewMessageNavView) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, item: View?, position: Int, id: Long) {
        view.addRecipientChip(parent.getItemAtPosition(position) as Recipient)
    }
}

/**
 * The recipient field shows its suggestions again when it gets the focus back.
 */
class RecipientFocusListener(private val view: NewMessageNavView) : View.OnFocusChangeListener {
    override fun onFocusChange(field: View, hasFocus: Boolean) {
        val editText = view.views.recipientField.editText
        if (hasFocus && editText.adapter?.isEmpty == false) editText.showDropDown()
    }
}

/**
 * Removing a chip takes its recipient off the message and offers the person as a suggestion again.
 */
class RecipientRemoveListener(private val view: NewMessageNavView, private val chip: View) : View.OnClickListener {
    override fun onClick(icon: View) {
        val recipient = chip.tag as Recipient
        view.recipients.remove(recipient)
        view.views.recipientField.container.removeView(chip)
        view.suggestionAdapter?.add(recipient)
    }
}
