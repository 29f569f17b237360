/*
 * Reads a JSON document with GET, merges rendered key/value pairs into it, PUTs it back, then
 * uploads a JPEG file as an attachment against the revision that PUT returns. execute renders the
 * URL and pulls the headers, body, attach and on parameters, then runs the three HTTP calls in
 * order inside one background task, since the attachment URL needs the revision from the document
 * PUT. The RenderValues instance rv is shared by all steps: the GET response fills it, body
 * templates render against it, and the callbacks render event targets against it. On success or on
 * any thrown exception, the matching events from the on list run as functions on the same
 * fragment.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import java.io.File
import java.net.URL
import common.Logger
import common.BackgroundTask
import common.ErrorReporter
import android.util.Log
import o.PrireRoUri
import o.TemplateRenderer
import o.ServiceLocator
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

open class SaveAttachFunction : PrireRoFunction() {

    override fun execute(frg: Fragment) {
        Logger.debug("[Couch removal] - execute")

        // Shared render state, written by the background task and read later by executeEvents, so
        // event targets can use the response values or the error.
        val rv = RenderValues()

        val parameters = this.parameters

        // Rendered here, before any response value is written into rv, so the URL template can
        // only use what rv holds at this point.
        val url = TemplateRenderer.render(parameters["url"] as String?, rv)

        @Suppress("UNCHECKED_CAST")
        val headers = parameters["headers"] as Map<String, Any?>?

        @Suppress("UNCHECKED_CAST")
        val body = parameters["body"] as Map<String, Any?>?

        @Suppress("UNCHECKED_CAST")
        val attach = parameters["attach"] as Map<String, Any>?

        @Suppress("UNCHECKED_CAST")
        val events = parameters["on"] as List<Map<String, Any>>?

        object : BackgroundTask() {

            @Throws(Exception::class)
            override fun doInBackground() {
                val mapper = ObjectMapperFactory.getObjectMapper()
                val client = ServiceLocator.httpClient()

                val requestHeadersMap = HashMap<String, String>()
                val requestHeadersBuilder = Headers.Builder()

                // Each name and value is rendered; add appends, so repeated names and a user
                // Content-Type stay alongside the headers added below.
                if (headers != null) {
                    for ((name, v) in headers) {
                        // it is ok, value must always be a String
                        val headerName = TemplateRenderer.render(name, rv)
                        // A value that is not a String fails this cast, and the exception ends the
                        // task in onError.
                        val headerValue = TemplateRenderer.render(v as String?, rv)

                        requestHeadersMap[headerName] = headerValue
                        requestHeadersBuilder.add(headerName, headerValue)
                    }
                }

                val remoteUrl = URL(url)

                requestHeadersBuilder.add("Content-Type", "application/json")
                // The auth headers of the active event go on all three requests, because the same
                // builder is built again for each one.
                val map = ServiceLocator.eventRepository().activeEvent.serverAuthHeaders
                map.entries
                    .forEach { entry ->
                        requestHeadersBuilder.add(entry.key, entry.value)
                    }

                // -- GET --
                var resStruct: MutableMap<String, Any>?
                val request: Request = Request.Builder()
                    .url(remoteUrl)
                    .headers(requestHeadersBuilder.build())
                    .get()
                    .build()

                var response: Response = client
                    .newCall(request)
                    .execute()

                // The whole body is read into a string before the status check, so it can be
                // stored in rv and reused as the error text.
                val resBody = response.body!!.string()
                val resCode = response.code
                val responseHeadersMap = HashMap<String, String?>()
                for (name in response.headers.names()) {
                    responseHeadersMap[name] = response.header(name)
                }

                // Written before the body pairs are rendered, so body templates can use the
                // status, headers and body of the GET.
                rv["status_code"] = resCode
                rv["localized_status_code"] = response.message
                rv["headers"] = responseHeadersMap
                rv["body"] = resBody

                // check if failed
                if (resCode < 200 || resCode >= 400) {
                    // A status outside 200..399, for example 404 for a document that does not
                    // exist yet, stores the body as error and starts from an empty map, so the PUT
                    // below writes a document holding only the body pairs.
                    rv["error"] = resBody

                    // when the GET fails, continue with an empty document
                    resStruct = HashMap()
                } else {
                    // response was OK
                    @Suppress("UNCHECKED_CAST")
                    resStruct = mapper.readValue(
                        resBody,
                        MutableMap::class.java
                    ) as MutableMap<String, Any>?
                }

                // now enhance the json with what we got
                // from the body key
                if (body != null) {
                    for ((n, v) in body) {
                        // it is ok, value must always be a String
                        val resolvedName = TemplateRenderer.render(n, rv)
                        val resolvedValue = TemplateRenderer.render(v as String?, rv)
                        // A rendered pair overwrites any key of the same name read from the GET,
                        // so a body entry wins over the stored value.
                        resStruct!![resolvedName] = resolvedValue
                    }
                }

                // serialize the map, to a string, to put into the body of the request
                val resJSON = mapper.writeValueAsString(resStruct)

                // PUT the merged document
                val request3: Request = Request.Builder()
                    .url(url)
                    .headers(requestHeadersBuilder.build())
                    .put(
                        RequestBody.create(
                            "application/json".toMediaTypeOrNull(),
                            resJSON
                        )
                    )
                    .build()

                // This PUT uses url as text while the GET used the parsed URL; both come from the
                // same rendered string.
                response = client.newCall(request3).execute()

                val resJSONStatusCode = response.code
                if (resJSONStatusCode < 200 || resJSONStatusCode >= 400) {
                    throw Exception(
                        "Failed to PUT doc: " + resJSONStatusCode + ", remote url: " + remoteUrl
                    )
                }

                // the response of the PUT carries the new revision
                @Suppress("UNCHECKED_CAST")
                val rStruct: MutableMap<String, Any> = mapper.readValue(
                    response.body!!.byteStream(),
                    MutableMap::class.java
                ) as MutableMap<String, Any>
                // A missing ok key fails this cast and throws, as an ok of false does; either way
                // the task ends in onError.
                if (!(rStruct["ok"] as Boolean)) {
                    throw Exception("Server replied non-ok status")
                }

                // For url .../doc1, attach name photo.jpg and rev 2-abc, the next URL is
                // .../doc1/photo.jpg?rev=2-abc; attach must be present or the next line throws.
                val newRev = rStruct["rev"] as String?

                // PUT the attachment against the new revision
                val remoteURLAttach =
                    "$url/${attach!!["name"]}?rev=$newRev"

                // The file at the attach filepath is sent as image/jpeg, and only the status code
                // of this response is checked.
                val responsePUTAttach = client.newCall(
                    Request.Builder()
                        .url(remoteURLAttach)
                        .headers(requestHeadersBuilder.build())
                        .put(
                            RequestBody.create(
                                "image/jpeg".toMediaTypeOrNull(),
                                File(attach["filepath"] as String)
                            )
                        )
                        .build()
                ).execute()

                val PUTATachCode = responsePUTAttach.code
                if (PUTATachCode < 200 || PUTATachCode >= 400) {
                    throw Exception(
                        "Failed to PUT attachment: " + PUTATachCode + ", remote url: " + remoteURLAttach
                    )
                }
            }

            // Runs the events named success, with rv still holding the values of the GET.
            override fun onSuccess() {
                executeEvents("success")
            }

            // Receives any exception thrown in doInBackground; the GET body that may already sit
            // in rv as error is replaced by the exception message before the failure events run.
            override fun onError(e: Throwable) {
                ErrorReporter.report(TAG, "Unable to save attachment", e)
                // rv is passed to the events, which resolve their targets against it.
                rv["error"] = e.message
                executeEvents("failure")
            }

            // events must be present once a callback runs; each entry whose event matches has its
            // target rendered against rv, parsed as a URI and executed on frg, in list order.
            protected fun executeEvents(eventName: String) {
                val values = rv
                for (map in events!!) {
                    // it is ok to expect all values as Strings
                    val eventName2 = map["event"] as String?
                    // won't assume any case
                    if (eventName2 != null && eventName2.equals(eventName, ignoreCase = true)) {
                        val target = map["target"] as String?
                        val t: String = TemplateRenderer.render(target, values)
                        PrireRoUri.parse(t).toPrireRoFunction().execute(frg)
                    }
                }
            }
        }.execute()
    }


    companion object {

        protected val logLevel = Log.DEBUG
        protected val TAG = SaveAttachFunction::class.java.simpleName
    }
}
