/*
 * Downloads legal content for a brand from the backend and keeps the results locally. Legal
 * requirements are fetched on demand and delivered to a LegalRequirementsManager callback; the
 * cached-documents request stores HTML and PDF links through CachedLegalDocumentsStoreManager,
 * remembers the response ETag, then downloads each PDF into the cache directory with its own ETag.
 * The event-list document url, the cached-documents ETag and the accepted requirement id sets live
 * in sharedPreferences, so clearing the cache store leaves them intact. Each HTTP reply is handled
 * on the OkHttp callback, and legal requirement results are posted through mainHandler.
 */
package com.prirero.android.legalrequirements

import android.content.SharedPreferences
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.legalrequirements.data.CachedLegalDocumentData
import com.prirero.android.legalrequirements.data.CachedLegalDocumentLink
import com.prirero.android.legalrequirements.data.CachedLegalDocumentsContainer
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.data.LegalRequirements
import com.prirero.android.utils.ObjectMapperFactory
import common.CallerTrackingEntry
import common.EventTracker
import common.HttpRequest
import common.Logger
import common.TrackingEntry
import core.ApiEndpoints
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.nio.charset.CharacterCodingException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import o.MainApplication
import o.ServiceLocator

/**
 * This class is responsible for allowing get the legal requirements of the given brand and short code
 * in a callback like pattern after downloading from the server.
 */
class LegalRequirementsManagerImpl(
    private val sharedPreferences: SharedPreferences = ServiceLocator.preferences(ENCRYPTED_SHARED_PREFERENCES),
    private val cachedStoreManager: CachedLegalDocumentsStoreManager
) : LegalRequirementsManager {

    /**
     * Bound to the main looper so LoadLegalRequirementsCallback methods run on the UI thread
     * instead of the OkHttp callback thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Builds a fresh map on each call, so callers can add headers such as If-None-Match without
     * affecting others; e.g. a default locale of en_US gives Accept-Language en-US.
     */
    fun getHeaders(): HashMap<String, String> {
        val acceptLanguage = getLocaleDefaultWithDashInsteadOfUnderscore()
        return hashMapOf(Pair("Accept-Language", acceptLanguage), Pair("platform", PLATFORM_HEADER))
    }

    /**
     * Replaces Locale variant identifier from "en_US" to "en-US".
     */
    fun getLocaleDefaultWithDashInsteadOfUnderscore(): String {
        return Locale.getDefault().toString().replace('_', '-')
    }

    override fun getLegalRequirementsForBrand(
        brand: String,
        callback: LegalRequirementsManager.LoadLegalRequirementsCallback,
        callerClassName: String
    ) {
        // Track the caller unless the user of the active event opted out of tracking
        val requestTracker = EventTracker.factory.create()
        val trackingEntry: TrackingEntry = CallerTrackingEntry(callerClassName)
        if (EventTracker.shouldTrack(trackingEntry)) {
            // doNotTrack is true only when an event is active and its user opted out; without an
            // active event the entry is sent.
            val doNotTrack = ServiceLocator.eventRepository().let { it.hasActiveEvent() && it.activeEvent.user.doNotTrack }
            if (!doNotTrack) requestTracker.send(trackingEntry)
        }
        // An empty short code makes getLegalRequirementsUrl build the brand-only URL.
        makeLegalRequirementsRequest(brand, "", callback)
    }

    override fun getLegalRequirementsForBrandAndShortCode(
        brand: String,
        shortCode: String,
        callback: LegalRequirementsManager.LoadLegalRequirementsCallback,
        callerClassName: String
    ) {
        // Track the caller unless the user of the active event opted out of tracking
        val requestTracker = EventTracker.factory.create()
        val trackingEntry: TrackingEntry = CallerTrackingEntry(callerClassName)
        if (EventTracker.shouldTrack(trackingEntry)) {
            val doNotTrack = ServiceLocator.eventRepository().let { it.hasActiveEvent() && it.activeEvent.user.doNotTrack }
            if (!doNotTrack) requestTracker.send(trackingEntry)
        }
        // An empty shortCode here gives the same brand-only URL as getLegalRequirementsForBrand.
        makeLegalRequirementsRequest(brand, shortCode, callback)
    }

    fun makeLegalRequirementsRequest(
        brand: String,
        shortCode: String,
        callback: LegalRequirementsManager.LoadLegalRequirementsCallback
    ) {
        val legalRequirementsUrl: String = getLegalRequirementsUrl(brand, shortCode)
        val httpRequest = HttpRequest(legalRequirementsUrl, getHeaders())
        try {
            httpRequest.enqueue(null, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Network failures such as timeouts arrive here as IOException and reach the
                    // caller as onDownloadFailed.
                    mainHandler.post { callback.onDownloadFailed(e) }
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    manageResponseErrorCode(response, callback)
                }
            })
        } catch (e: MalformedURLException) {
            // These two exception types, thrown while the request is built or enqueued, go to
            // showErrorLog.
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }
    }

    /**
     * E.g. brand acme with short code x1 gives baseUrl + legal/requirements/acme/x1; with an empty
     * short code, baseUrl + legal/requirements/acme.
     */
    fun getLegalRequirementsUrl(brand: String, shortCode: String): String {
        return if (shortCode.isEmpty()) {
            ApiEndpoints.baseUrl() + LEGAL_REQUIREMENTS_SERVICES_URL + brand
        } else {
            ApiEndpoints.baseUrl() + LEGAL_REQUIREMENTS_SERVICES_URL + brand + "/" + shortCode
        }
    }

    private fun manageResponseErrorCode(response: Response, callback: LegalRequirementsManager.LoadLegalRequirementsCallback) {
        when (response.code) {
            200 -> {
                // A 200 whose body is null or unparsable also yields an empty list, since
                // parseLegalRequirementsResponse returns one on any exception, and is reported as
                // missing rather than failed.
                val legalRequirements = parseLegalRequirementsResponse(response)
                if (legalRequirements.isEmpty()) {
                    mainHandler.post { callback.onDownloadMissing() }
                } else {
                    mainHandler.post { callback.onDownloadSuccess(legalRequirements) }
                }
            }
            // A 404 ends in the same onDownloadMissing call as an empty 200 list.
            404 -> mainHandler.post { callback.onDownloadMissing() }
            500 -> mainHandler.post { callback.onDownloadFailed(Throwable("500 - Internal Server error")) }
            else ->
                mainHandler.post { callback.onDownloadFailed(Throwable("Unknown fail reason. http code:" + response.code)) }
        }
        // Runs after every branch; for 200 the body was already consumed by string() in
        // parseLegalRequirementsResponse.
        closeResponse(response)
    }

    /**
     * Asks for all cached legal documents of a brand as a conditional request; failures are only
     * logged, and a reply is handled by manageCachedLegalDocumentResponse, which also starts the
     * PDF downloads.
     */
    fun makeCachedLegalDocumentRequest(brand: String, callerClassName: String) {
        // Track the caller unless the user of the active event opted out of tracking
        val requestTracker = EventTracker.factory.create()
        val trackingEntry: TrackingEntry = CallerTrackingEntry(callerClassName)
        if (EventTracker.shouldTrack(trackingEntry)) {
            val doNotTrack = ServiceLocator.eventRepository().let { it.hasActiveEvent() && it.activeEvent.user.doNotTrack }
            if (!doNotTrack) requestTracker.send(trackingEntry)
        }
        val cachedLegalDocumentUrl = getCachedLegalDocumentsUrl(brand)
        val headers: HashMap<String, String> = HashMap(getHeaders())
        // Sends the ETag of the last stored 200 reply so the server can answer 304; before any
        // reply has been stored the value is an empty string.
        headers["If-None-Match"] = getCachedDocumentLegalUrlETag()
        val httpRequest = HttpRequest(cachedLegalDocumentUrl, headers)
        try {
            val getParams: HashMap<String, String> = HashMap()
            // The same fixed android_version query parameter is sent by
            // makeEventListLegalDocumentRequest.
            getParams[ANDROID_VERSION_GET_PARAM] = "2.3.1+1"

            httpRequest.enqueue(getParams, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    showErrorLog(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    manageCachedLegalDocumentResponse(response, cachedStoreManager)
                }
            })
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }
    }

    /**
     * On 200 the steps run in order: parse, wipe the store, write the new HTML and PDF links,
     * record the new ETag, then download the PDFs.
     */
    fun manageCachedLegalDocumentResponse(
        response: Response,
        cachedStoreManager: CachedLegalDocumentsStoreManager
    ) {
        when (response.code) {
            200 -> {
                val linkListsPair = parseCachedLegalDocumentResponse(response)

                // Wiping first means links absent from the new reply disappear; it also drops
                // every PDF ETag, and it happens even when parsing failed and the lists are empty.
                cachedStoreManager.clear()
                storeCachedLegalDocumentLinks(linkListsPair.first, cachedStoreManager)
                storeCachedLegalPdfLinks(linkListsPair.second, cachedStoreManager)
                // Stored in sharedPreferences, not in cachedStoreManager, so the clear above does
                // not remove it; a reply without an etag header stores "".
                storeCachedDocumentLegalUrlETag(response.header("etag") ?: "")

                makePdfDocumentRequest(linkListsPair.second, cachedStoreManager)
            }
            // 304 means the stored ETag still matches, so the existing cache and PDF files stay as
            // they are.
            304 -> Logger.info("No data changes on the server");
            404 -> showErrorLog(Exception("404"))
            500 -> showErrorLog(Exception("500 - Internal Server error"))
            else -> showErrorLog(Exception("Unknown fail reason. http code: " + response.code))
        }
        closeResponse(response)
    }

    /**
     * Fetches the url of the event-list legal document for a brand and saves it via
     * manageEventListLegalDocumentResponse; there is no caller callback, so errors are only
     * logged.
     */
    fun makeEventListLegalDocumentRequest(brand: String) {
        val eventListLegalDocumentUrl = getEventListLegalDocumentsUrl(brand)
        val httpRequest = HttpRequest(eventListLegalDocumentUrl, getHeaders())
        try {
            val getParams: HashMap<String, String> = HashMap()
            getParams[ANDROID_VERSION_GET_PARAM] = "2.3.1+1"

            httpRequest.enqueue(getParams, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    showErrorLog(e)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    manageEventListLegalDocumentResponse(response)
                }
            })
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }
    }

    /**
     * Starts one independent asynchronous download per PDF link, so files finish in any order and
     * one failure does not stop the others.
     */
    fun makePdfDocumentRequest(
        cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink>,
        cachedStoreManager: CachedLegalDocumentsStoreManager
    ) {
        for (cachedLegalPdfLink in cachedLegalPdfLinks) {
            val pdfFileName = generatePdfName(cachedLegalPdfLink)

            val headers: HashMap<String, String> = HashMap(getHeaders())
            val eTag = getCachedPdfLegalUrlETag(cachedStoreManager, pdfFileName)
            // The header is left out only when the stored value is NO_ETAG, which a 200 reply
            // without an etag header records.
            if (eTag != NO_ETAG) headers["If-None-Match"] = eTag

            val httpRequest = HttpRequest(cachedLegalPdfLink.pdfUrl, headers)
            try {
                httpRequest.enqueue(null, object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        showErrorLog(e)
                    }

                    @Throws(FileNotFoundException::class)
                    override fun onResponse(call: Call, response: Response) {
                        manageCachedPdfDocumentResponse(cachedLegalPdfLink, response, cachedStoreManager)
                    }
                })
            } catch (e: MalformedURLException) {
                showErrorLog(e)
            } catch (e: CharacterCodingException) {
                showErrorLog(e)
            }
        }
    }

    /**
     * Any non-200 reply, including 304 for an unchanged PDF, leaves the existing file and ETag as
     * they are and just closes the body.
     */
    @Throws(FileNotFoundException::class)
    fun manageCachedPdfDocumentResponse(
        cachedLegalPdfLink: CachedLegalPdfLink,
        response: Response,
        cachedStoreManager: CachedLegalDocumentsStoreManager
    ) {
        if (response.code != 200) {
            closeResponse(response)
            return
        }
        val pdfFileName = generatePdfName(cachedLegalPdfLink)
        // copyInputStreamToFile closes the body stream, which is why this path does not call
        // closeResponse; the file is written before its ETag is stored.
        savePdfFileOnCacheDir(pdfFileName, response)
        if (response.header("etag") != null) {
            // When the server sends several etag headers, only the first is kept.
            storeCachedPdfLegalUrlETag(cachedStoreManager, pdfFileName, response.headers("etag")[0])
        } else {
            // NO_ETAG records that the file was saved without an ETag, so the next download of it
            // is sent without If-None-Match.
            storeCachedPdfLegalUrlETag(cachedStoreManager, pdfFileName, NO_ETAG)
        }
    }

    /**
     * Prefixes the link's language to the last path segment of pdfUrl, e.g. language en and a
     * pdfUrl ending in /docs/terms.pdf give en_terms.pdf; the same name serves as file name and
     * ETag key.
     */
    fun generatePdfName(cachedLegalPdfLink: CachedLegalPdfLink): String {
        val pdfIdentifier: List<String> = cachedLegalPdfLink.pdfUrl.split("/")
        return cachedLegalPdfLink.language + "_" + pdfIdentifier.last<String>()
    }

    @Throws(FileNotFoundException::class)
    fun savePdfFileOnCacheDir(pdfName: String, response: Response) {
        // A null body leaves no file written; otherwise an existing file of the same name is
        // overwritten.
        val inputStream = response.body?.byteStream()
        val outputFile = File(getCacheDir(), pdfName)

        if (inputStream != null) outputFile.copyInputStreamToFile(inputStream)
    }

    fun getCacheDir(): File {
        val context  = MainApplication.instance.applicationContext
        // Uses the external cache directory while external storage is mounted, otherwise the app's
        // internal cache directory.
        return if(Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.getExternalCacheDir()
        } else context.getCacheDir()

    }

    fun storeCachedLegalPdfLinks(
        cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink>,
        cachedStoreManager: CachedLegalDocumentsStoreManager
    ) {
        // The PDF link array is keyed by the app's branding name, not by the brand argument of the
        // request.
        val brandName = getBrandingName()
        cachedStoreManager.storePdfLinks(brandName, cachedLegalPdfLinks.toTypedArray())
    }

    fun getBrandingName(): String {
        return MainApplication.instance.getBranding()
    }

    @Throws(IOException::class)
    fun manageEventListLegalDocumentResponse(response: Response) {
        when (response.code) {
            // A 200 stores the parsed url even when it is empty, replacing any earlier value.
            200 -> storeEventListLegalDocumentLink(parseEventListLegalDocumentResponse(response))
            404 -> showErrorLog(Exception("404"))
            500 -> showErrorLog(Exception("500 - Internal Server error"))
            else -> showErrorLog(Exception("Unknown fail reason. http code: " + response.code))
        }
        closeResponse(response)
    }

    @Throws(IOException::class)
    fun parseEventListLegalDocumentResponse(response: Response): String {
        // Stays empty when the body is null or its url field is JSON null.
        var documentUrl = ""
        response.body?.let {
            val mapper = ObjectMapperFactory.getObjectMapper()
            val body: JsonNode = mapper.readValue(it.string(), JsonNode::class.java)
            if (!body["url"].isNull) documentUrl = body["url"].asText()
        }
        return documentUrl
    }

    fun parseCachedLegalDocumentResponse(response: Response):
            Pair<ArrayList<CachedLegalDocumentLink>, ArrayList<CachedLegalPdfLink>> {

        var cachedLegalDocumentLinks: ArrayList<CachedLegalDocumentLink> = arrayListOf()
        var cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink> = arrayListOf()

        // A null body logs and returns two empty lists; a parse error logs and keeps whatever was
        // assigned before the exception, so document links can survive while PDF links stay empty.
        response.body?.run {
            try {
                val mapper = ObjectMapperFactory.getObjectMapper()
                val cachedLegalDocumentsContainer: CachedLegalDocumentsContainer =
                    mapper.readValue(this.bytes(), CachedLegalDocumentsContainer::class.java)
                cachedLegalDocumentLinks =
                        parseCachedLegalDocumentLinks(cachedLegalDocumentsContainer.listOfLinks)
                cachedLegalPdfLinks = parseCachedLegalPdfLinks(cachedLegalDocumentsContainer.listOfPdf)
            } catch (e: Exception) {
                showErrorLog(e)
            }
        } ?: showErrorLog(Exception("Legal Document response body is NULL!"))
        return Pair(cachedLegalDocumentLinks, cachedLegalPdfLinks)
    }

    /**
     * Turns each field of the object into one CachedLegalDocumentLink built from the field name
     * and the name/text pairs of its value; a node without fields gives an empty list.
     */
    fun parseCachedLegalDocumentLinks(listOfLinksJsonNode: JsonNode):
            ArrayList<CachedLegalDocumentLink> {
        val listLinks = ArrayList<CachedLegalDocumentLink>()
        listOfLinksJsonNode.let { linkList ->
            linkList.fields().forEachRemaining { (name: String, value: JsonNode) ->
                listLinks.add(CachedLegalDocumentLink(name, parseCachedLegalDocumentData(value)))
            }
        }
        return listLinks
    }

    /**
     * Each field becomes a CachedLegalDocumentData of its name and its value as text; asText gives
     * "" for object or array values.
     */
    fun parseCachedLegalDocumentData(htmlDataTranslationsJsonNode: JsonNode):
            ArrayList<CachedLegalDocumentData> {
        val listContent = ArrayList<CachedLegalDocumentData>()
        htmlDataTranslationsJsonNode.let { documentDataList ->
            documentDataList.fields().forEachRemaining { (name: String, value: JsonNode) ->
                listContent.add(CachedLegalDocumentData(name, value.asText()))
            }
        }
        return listContent
    }

    fun parseCachedLegalPdfLinks(listOfPdfJsonNode: JsonNode?):
            ArrayList<CachedLegalPdfLink> {
        // listOfPdf may be absent, in which case no PDF links are produced.
        if (listOfPdfJsonNode == null) return ArrayList(0)
        val listPdfLinks = ArrayList<CachedLegalPdfLink>()
        listOfPdfJsonNode.let { pdfList ->
            pdfList.fields().forEachRemaining { (name: String, value: JsonNode) ->
                listPdfLinks.add(CachedLegalPdfLink(name, value.asText()))
            }
        }
        return listPdfLinks
    }

    fun storeCachedLegalDocumentLinks(
        cachedLegalDocumentLinks: ArrayList<CachedLegalDocumentLink>,
        cachedStoreManager: CachedLegalDocumentsStoreManager
    ) {
        // Each link is written under its own url key, so several links with one url keep only the
        // last.
        for (link in cachedLegalDocumentLinks) {
            cachedStoreManager.storeHtmlDocument(link)
        }
    }

    fun storeEventListLegalDocumentLink(eventListDocumentUrl: String) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(LEGAL_EVENT_LIST_URL_PREF, eventListDocumentUrl)
        // apply() writes to disk asynchronously, but a read right after already sees the new
        // value.
        editor.apply()
    }

    fun getStoredEventListLegalDocumentLink(): String? {
        // Returns "" until a url has been stored.
        return sharedPreferences.getString(LEGAL_EVENT_LIST_URL_PREF, "")
    }

    fun storeCachedDocumentLegalUrlETag(etag: String) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(CACHED_LEGAL_DOCUMENTS_ETAG_PREF, etag)
        editor.apply()
    }

    fun getCachedDocumentLegalUrlETag(): String {
        return sharedPreferences.getString(CACHED_LEGAL_DOCUMENTS_ETAG_PREF, "") ?: ""
    }

    /**
     * The given ids replace any earlier set rather than being merged with it.
     */
    override fun storeAppLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putStringSet(APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, legalRequirementIds)
        editor.apply()
    }

    override fun getAppLegalRequirementsAcceptedIds(): Set<String> {
        val stringSet = sharedPreferences.getStringSet(APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, null)
        // Returns a mutable copy, since the set from getStringSet must not be modified, and an
        // empty set when none is stored.
        return HashSet(stringSet ?: emptySet<String>())
    }

    override fun storeEventLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putStringSet(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, legalRequirementIds)
        editor.apply()
    }

    override fun getEventLegalRequirementsAcceptedIds(): Set<String> {
        val stringSet = sharedPreferences.getStringSet(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, null)
        return HashSet(stringSet ?: emptySet<String>())
    }

    /**
     * Afterwards getEventLegalRequirementsAcceptedIds returns an empty set; the app-level ids
     * stay.
     */
    override fun clearEventLegalRequirementsAcceptedIds() {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.remove(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF)
        editor.apply()
    }

    fun storeCachedPdfLegalUrlETag(
        cachedStoreManager: CachedLegalDocumentsStoreManager,
        pdfName: String,
        eTag: String
    ) {
        cachedStoreManager.storeETag(pdfName, eTag)
    }

    fun getCachedPdfLegalUrlETag(
        cachedStoreManager: CachedLegalDocumentsStoreManager,
        pdfName: String
    ): String {
        // Returns "" for a PDF never saved or after the store was cleared.
        return cachedStoreManager.getETag(pdfName);
    }

    fun getCachedLegalDocumentsUrl(brand: String): String {
        // E.g. brand acme gives baseUrl + legal/documents/acme/cache-all;
        // getEventListLegalDocumentsUrl ends in /event-list instead.
        return ApiEndpoints.baseUrl() + CACHED_LEGAL_DOCUMENTS_SERVICE_URL + brand + "/cache-all"
    }

    fun getEventListLegalDocumentsUrl(brand: String): String {
        return ApiEndpoints.baseUrl() + CACHED_LEGAL_DOCUMENTS_SERVICE_URL + brand + "/event-list"
    }

    fun parseLegalRequirementsResponse(response: Response): ArrayList<LegalRequirement> {
        try {
            val mapper = ObjectMapperFactory.getObjectMapper()
            // body!! throws on a null body and is caught like a parse error, giving an empty list.
            val legalRequirements =
                mapper.readValue(response.body!!.string(), LegalRequirements::class.java)
            return ArrayList(legalRequirements.legalRequirements)
        } catch (e: Exception) {
            showErrorLog(e)
        }
        return arrayListOf()
    }

    fun closeResponse(response: Response) {
        response.body?.close()
    }

    fun showErrorLog(exception: Exception) {
        Logger.error(exception)
    }

    public companion object {
        const val PLATFORM_HEADER = "android"
        const val LEGAL_REQUIREMENTS_SERVICES_URL = "legal/requirements/"
        const val CACHED_LEGAL_DOCUMENTS_SERVICE_URL = "legal/documents/"
        /**
         * Key in sharedPreferences, not in the cache store, for the ETag of the cached-documents
         * reply.
         */
        const val CACHED_LEGAL_DOCUMENTS_ETAG_PREF = "tmeetings_cached_legal_documents_etag"

        /**
         * SharedPreference holding the url of legal document list of apps.
         */
        const val LEGAL_EVENT_LIST_URL_PREF = "tmeetings_legal_event_list_url"

        /**
         * SharedPreference that stores the accepted app legal document ids.
         */
        const val APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF =
            "tmeetings_app_legal_requirements_accepted_ids"

        /**
         * SharedPreference that store the accepted legal document ids for the current event.
         */
        const val EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF =
            "tmeetings_event_legal_requirements_accepted_ids"

        const val ANDROID_VERSION_GET_PARAM = "android_version"

        /**
         * Name of the preferences file used for sharedPreferences when none is passed in.
         */
        private const val ENCRYPTED_SHARED_PREFERENCES = "legal_encrypted_shared_prefs"

        /**
         * Marker stored in place of a PDF ETag when the reply had none; makePdfDocumentRequest
         * compares against it.
         */
        const val NO_ETAG = "no_etag"

    }
}

/**
 * Writes the whole stream into this file, replacing earlier content, and closes both streams even
 * when copying throws.
 */
@Throws(FileNotFoundException::class)
fun File.copyInputStreamToFile(inputStream: InputStream) {
    inputStream.use { input ->
        FileOutputStream(this).use { output ->
            input.copyTo(output)
        }
    }
}
