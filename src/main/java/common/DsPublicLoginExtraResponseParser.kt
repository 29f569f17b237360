/*
 * Wraps ActivationApi.parseDsPublicLoginExtraResponse as a function object that sendRequest can
 * take as onResponse.
 */
package common

import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import okhttp3.ResponseBody

object DsPublicLoginExtraResponseParser : Function1<ResponseBody, DsPublicLoginExtraResponse> {
    override fun invoke(p1: ResponseBody): DsPublicLoginExtraResponse =
        ActivationApi.parseDsPublicLoginExtraResponse(p1)
}
