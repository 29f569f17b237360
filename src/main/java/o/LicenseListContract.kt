/*
 * Declares the presenter and view contracts for a license screen that switches between a component
 * list and an HTML detail view. It also declares range callbacks for inserted, removed, moved and
 * changed items, each given by a start position and a count.
 */
package o

interface LicenseListContract {

    interface Presenter {
        fun start()
        fun onClose()
        fun onBackPressed()
        fun onComponentSelected(component: Component)
    }

    interface LicenseView {

        fun initAdapter(componentLicenses: List<Component>)
        fun displayFossList()
        fun displayFossDetail(htmlContent: String)
        fun hideFossList()
        fun hideFossDetail()
        fun displayToolbarTitle(title: String)
        fun dismissView()
    }

    fun onInserted(start: Int, count: Int)
    fun onRemoved(start: Int, count: Int)
    fun onMoved(start: Int, count: Int)
    fun onChanged(start: Int, count: Int, obj: Any?)
}
