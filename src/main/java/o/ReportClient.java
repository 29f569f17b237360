package o;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends reports over HTTP; the outcome of each call is posted through its handler, on the main
 * thread (see HandlerCallback).
 */
final class ReportClient {

    final Handler handler = new Handler(Looper.getMainLooper());
}
