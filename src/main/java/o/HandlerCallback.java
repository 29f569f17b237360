/*
 * Adapts an OkHttp callback to a Reporter.ReportCallback, posting each outcome to the owner's
 * Handler so the report callback runs on that handler's thread rather than OkHttp's.
 */
package o;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class HandlerCallback implements Callback {

  private ReportClient owner;
  private Reporter.ReportCallback callback;

  HandlerCallback(ReportClient owner, Reporter.ReportCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onFailure(Call call, IOException iOException) {
    Handler handler = owner.handler;
    handler.post(() -> callback.onFailure());
  }

  @Override
  public final void onResponse(Call call, Response response)
      throws IOException {
    response.close();
    // Only status 200 counts as success; any other code, such as 201 or 404, reports failure. The
    // response is closed first because only its code is read.
    if (response.code() != 200) {
      Handler handler = owner.handler;
      handler.post(() -> callback.onFailure());
    } else {
      Handler handler = owner.handler;
      handler.post(() -> callback.onSuccess());
    }
  }

}
