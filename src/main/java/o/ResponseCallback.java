/*
 * Adapts an OkHttp callback to a RequestManager.Listener. A network failure passes its IOException
 * to onError; a completed call reports onSuccess only for status 200.
 */
package o;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ResponseCallback implements Callback {

    private RequestManager.Listener listener;

    public ResponseCallback(RequestManager.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        listener.onError(e);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        response.close();
        if (response.code() == 200) {
            listener.onSuccess();
        } else {
            // Non-200 responses carry no exception, so listeners must accept null here.
            listener.onError(null);
        }
    }
}
