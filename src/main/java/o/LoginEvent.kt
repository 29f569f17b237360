package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

/**
 * JvmOverloads gives Java callers a constructor without colorId, and colorId then stays null.
 */
class LoginEvent @JvmOverloads constructor(
    loginType: ActivationInfo.Type,
    brandType: String,
    state: LoginProperty.State,
    colorId: Int? = null
) : AnalyticsEvent("login_evt") {
    init {
        setProperties(LoginProperty().apply {
            this.code = colorId
            this.type = loginType
            this.brandType = brandType
            this.state = state

        })
    }
}
