/*
 * Backs a spinner with a fixed list of ActivationInfo.Value entries, showing each entry's text
 * through TextSanitizer in the platform's stock spinner layouts, both in the closed field and in
 * the drop-down rows.
 */
package app

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.prirero.android.models.ActivationInfo

import androidx.fragment.app.FragmentActivity
import common.TextSanitizer

class ActivationValueAdapter(
    private val activity: FragmentActivity,
    @JvmField val entries: List<ActivationInfo.Value>
) : BaseAdapter() {
    /**
     * Inflates a new row on every call instead of reusing convertView, so each drop-down row costs
     * one inflation.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = activity.layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = TextSanitizer.sanitize(entries[position].text)
        return view
    }

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): Any = entries[position]

    /**
     * Ids are list positions, so they stay stable only while entries is unchanged.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = activity.layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = TextSanitizer.sanitize(entries[position].text)
        return view
    }
}
