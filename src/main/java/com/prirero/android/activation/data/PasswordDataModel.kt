package com.prirero.android.activation.data

import requests.Keys
import requests.RequestTag

/**
 * Forwards each call to the data source, adding a RequestTag built from a fixed Keys entry per
 * operation.
 */
class PasswordDataModel<out T : PasswordDataSource> constructor(private val dataSource: T) {

    fun changePassword(token: String, newPassword: String) =
            dataSource.changePassword(RequestTag(Keys.passwordChangeKey()), token, newPassword)

    fun checkPasswordStrength(password: String) =
            dataSource.checkPasswordStrength(RequestTag(Keys.passwordCheckKey()), password)

    fun resetPassword(email: String, appSchemeId: String, appBranding: String) =
            dataSource.resetPassword(RequestTag(Keys.passwordResetKey()), email, appSchemeId, appBranding)

}
