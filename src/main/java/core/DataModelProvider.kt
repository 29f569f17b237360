/*
 * Keeps one lazily built instance of each of the activation, password and account data models,
 * each wired to its own network or API source when it is first requested.
 */
package core

import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.data.ActivationDataModel
import com.prirero.android.activation.data.PasswordDataModel
import com.prirero.android.activation.data.PasswordNetworkDataSource
import common.ActivationApi

internal object DataModelProvider {

    /**
     * By default, lazy initializes under a lock, so concurrent first calls share one instance and
     * later calls return the cached value.
     */
    private val activationModel = lazy { ActivationDataModel(ActivationApi()) }
    fun activationDataModel() = activationModel.value

    private val passwordModel = lazy { PasswordDataModel(PasswordNetworkDataSource()) }
    fun passwordDataModel() = passwordModel.value

    private val accountModel = lazy { AccountDataModel(AccountNetworkDataSource()) }
    fun accountDataModel() = accountModel.value
}
