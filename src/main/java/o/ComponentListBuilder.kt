package o

import android.text.TextUtils
import android.view.ViewGroup
import com.prirero.android.models.navdoc.RowNavDoc
import com.fasterxml.jackson.databind.JsonNode
import common.Logger

class ComponentListBuilder {

    /**
     * Cache of inflated rows keyed by doc. pendingDocs collects the docs used during the current
     * pass.
     */
    private val rowViews = HashMap<com.prirero.android.models.navdoc.NavDoc, ViewGroup>()
    private val pendingDocs = HashSet<com.prirero.android.models.navdoc.NavDoc>()

    /**
     * It iterates over provided model docs and attempts to construct the views, returning completed rows
     */
    fun buildRows(rowDocuments: Collection<RowNavDoc>, modelData: JsonNode?): ArrayList<ViewGroup> {
        // Rows keep the order of rowDocuments. Docs without an inflater add nothing.
        val rows = ArrayList<ViewGroup>(rowDocuments.size)
        for (doc in rowDocuments) {
            try {
                val inflater = doc.getInflater()
                var rowView: ViewGroup? = null

                if (inflater != null) {
                    // Drop the cached view of a row that has a data source to show
                    if (rowViews.containsKey(doc) && !TextUtils.isEmpty(doc.getDataSource().getShow())) {
                        rowViews.remove(doc)
                    }

                    if (rowViews.containsKey(doc)) {
                        // Row was already inflated, re-bind the data on the existing view
                        rowView = rowViews[doc]!!
                        // Detached from its previous parent so the view can be added to a new
                        // container.
                        val parent = rowView!!.parent as ViewGroup
                        parent.removeView(rowView)
                        inflater.fetchView(modelData, rowView)
                    } else {
                        // Row was not yet inflated, construct its view and bind the data on the first run
                        rowView = inflater.fetchView(modelData, null)
                        rowViews[doc] = rowView
                    }

                    // Only docs that have an inflater stay in the cache after this pass.
                    pendingDocs.add(doc)
                }

                rowView?.let { rows.add(it) }

            } catch (e: Exception) {
                // A failing row is logged and left out, and the remaining rows are still built.
                Logger.error(e, "Unable to load row's view data or inflate it, navDoc: " + doc)
            }

        }

        // Clear out all the documents we have not just used from our view cache
        rowViews.keys.retainAll(pendingDocs)
        // Cleared for the next call. The cache now holds only the rows used in this pass.
        pendingDocs.clear()

        return rows
    }
}
