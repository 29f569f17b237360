package com.prirero.android.activation.data

import api.Endpoints
import common.RemoteUrlLoader

/**
 * Forwards each call to the data source, adding a RemoteUrlLoader built from a fixed Endpoints.Paths
 * entry per operation.
 */
class PasswordDataModel<out T : PasswordDataSource> constructor(private val dataSource: T) {

    fun changePassword(token: String, newPassword: String) =
            dataSource.changePassword(RemoteUrlLoader(Endpoints.Paths.passwordChangePath(), Endpoints.headers), token, newPassword)

    fun checkPasswordStrength(password: String) =
            dataSource.checkPasswordStrength(RemoteUrlLoader(Endpoints.Paths.passwordCheckPath(), Endpoints.headers), password)

    fun resetPassword(email: String, appSchemeId: String, appBranding: String) =
            dataSource.resetPassword(RemoteUrlLoader(Endpoints.Paths.passwordResetPath(), Endpoints.headers), email, appSchemeId, appBranding)

}
