/*
 * Sends a PUT or POST request described by the url, headers, method and body parameters, then
 * checks the status code. A PUT body that starts with '@' is read as a file path, and that file is
 * sent through OkHttp. Any other PUT body is sent as bytes, while POST goes through
 * HttpRequest.post. Other methods are logged and rejected with IllegalArgumentException, and a
 * status outside 200 to 399 raises IOException. onError logs failures with the class tag, and
 * nothing is returned to the caller.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import com.prirero.android.api.UrlLoader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import common.BackgroundTask;
import common.HttpRequest;
import common.Logger;
import o.ServiceLocator;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class HttpReqFunction extends PrireRoFunction {

    protected static final String TAG = HttpReqFunction.class.getSimpleName();

    @Override
    public void execute(Fragment fragment) {
        final Map params = getParameters();

        params.get("on");

        final String body = (String) params.get("body");
        final Map headers = (Map) params.get("headers");

        // The UrlLoader is built on the calling thread and supplies the url and headers for the
        // work inside doInBackground.
        final UrlLoader urlLoader = new UrlLoader((String) params.get("url"), headers);

        final String method = (String) params.get("method");

        new BackgroundTask() {
            @Override
            public void doInBackground() throws Exception {
                int response;
                // The method match ignores case, so "put" and "PUT" both take this branch.
                if ("PUT".equalsIgnoreCase(method)) {
                    // For example, a body of "@x.bin" uploads the file x.bin, with the '@'
                    // stripped.
                    if (body != null && !body.isEmpty() && body.charAt(0) == '@') {
                        // Treat the rest as file path
                        File f = new File(body.substring(1));

                        HttpRequest httpRequest = new HttpRequest(urlLoader.url, urlLoader.headers);
                        // The file upload uses the fixed media type string given here rather than
                        // httpRequest.mediaType.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("database/couchdb"), f);
                        Request request = new Request.Builder().url(httpRequest.url).put(requestBody)
                                .headers(httpRequest.headers).build();
                        // try-with-resources closes the OkHttp response and releases its
                        // connection; only the status code is kept.
                        try (Response httpResponse = ServiceLocator.httpClient().newCall(request).execute()) {
                            response = httpResponse.code();
                        }
                    } else {
                        // A null body is sent as an empty PUT. String.getBytes() here uses the
                        // platform default charset, whereas the POST branch encodes as UTF-8.
                        byte[] bytes = body != null ? body.getBytes() : new byte[0];
                        HttpRequest httpRequest = new HttpRequest(urlLoader.url, urlLoader.headers);
                        RequestBody requestBody = RequestBody.create(httpRequest.mediaType, bytes);
                        Request request = new Request.Builder().url(httpRequest.url).put(requestBody)
                                .headers(httpRequest.headers).build();
                        try (Response httpResponse = ServiceLocator.httpClient().newCall(request).execute()) {
                            response = httpResponse.code();
                        }
                    }
                } else if ("POST".equalsIgnoreCase(method)) {

                    // POST encodes the body as UTF-8 and sends an empty body when none is given.
                    if (body != null) {
                        response = new HttpRequest(urlLoader.url, urlLoader.headers)
                                .post(body.getBytes("UTF-8")).code();
                    } else {
                        response = new HttpRequest(urlLoader.url, urlLoader.headers)
                                .post(new byte[0]).code();
                    }
                } else {
                    // Any method other than PUT or POST ends here, including a missing one, since
                    // equalsIgnoreCase(null) is false.
                    String msg = "Unimplemented httpreq op: " + params.get("method");
                    Logger.error(TAG, msg);
                    throw new IllegalArgumentException(msg);
                }

                // Accepts codes 200 through 399: for example, 204 passes, while 199 and 404 throw.
                if (response < HttpURLConnection.HTTP_OK || response >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    throw new IOException("Request failed with code " + response);
                }
            }

            @Override
            public void onError(Throwable exception) {
                Logger.error(TAG, "Failed with error", exception);
            }
        }.execute();
    }
}
