/*
 * Wraps ActivationApi.parseTplInvitationResponse as a function object that sendRequest can take as
 * onResponse.
 */
package common

import com.prirero.android.activation.data.TplInvitationResponse
import okhttp3.ResponseBody

object TplInvitationResponseParser : Function1<ResponseBody, TplInvitationResponse> {
    override fun invoke(p1: ResponseBody): TplInvitationResponse =
        ActivationApi.parseTplInvitationResponse(p1)
}
