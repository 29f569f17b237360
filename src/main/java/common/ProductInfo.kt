package common

import o.MainApplication
import java.util.function.Supplier

/**
 * The product as the user knows it: the application's label.
 */
class ProductInfo(val name: String) {

    companion object {
        @JvmField
        val instance: Supplier<ProductInfo> = Supplier {
            val app = MainApplication.instance
            ProductInfo(app.applicationInfo.loadLabel(app.packageManager).toString())
        }
    }
}
