/*
 * Keeps a sync status row up to date while it is still on screen. Each change of the syncing
 * LiveData renders the title, the image and the rotation flag from the row template's syncing_* or
 * synced_* entries. The observer holds its row only weakly and unregisters itself once the row has
 * been collected.
 */
package app

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.tevapharm.tevameetings.R
import androidx.core.view.isVisible
import o.ImageLoader
import o.TemplateRenderer

import java.lang.ref.WeakReference

class SyncStatusObserver(
        private var container: WeakReference<ViewGroup>,
        private var syncing: LiveData<Boolean>,
        private var binder: SyncStatusRowBinder,
        private var info: BaseRowInfo)
    : Observer<Boolean> {
    override fun onChanged(syncStatus: Boolean) {
        // This local container shadows the WeakReference field. From here on it is the live view
        // or null.
        val container = container.get()
        if (container == null) {
            // The row is gone, so stop listening for sync changes
            syncing.removeObserver(this)
            return
        }
        val renderValues = info.renderValues
        // The binder must have a template document here, because the non-null assertion throws if
        // it does not.
        val template = binder.renderableNavDoc()!!.mustacheTemplates

        val title: String
        val image: String
        val syncingImage: String
        if (syncStatus) {
            title = TemplateRenderer.render(template["syncing_title"] as String?, renderValues)
            image = TemplateRenderer.render(template["syncing_img"] as String?, renderValues)
            syncingImage = TemplateRenderer.render(template["syncing_img_rotating"] as String?, renderValues)
        } else {
            title = TemplateRenderer.render(template["synced_title"] as String?, renderValues)
            image = TemplateRenderer.render(template["synced_img"] as String?, renderValues)
            syncingImage = TemplateRenderer.render(template["synced_img_rotating"] as String?, renderValues)
        }

        container.findViewById<TextView>(R.id.title)?.let {
            it.text = title
            // A template that renders to an empty string hides the title instead of showing a
            // blank line.
            it.isVisible = title.isNotEmpty()
        }

        container.findViewById<ImageView>(R.id.image)?.let {
            // The rendered rotation value decides in the listener whether the loaded image spins.
            // Only "true", in any case, starts the rotation.
            ImageLoader.load(image, it, listener = SyncImageLoadListener(syncingImage, it))
        }
    }
}
