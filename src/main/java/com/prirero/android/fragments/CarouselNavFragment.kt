/*
 * Shows a pager of slides whose data comes from the nav document's source loader. A static Enum
 * source is converted in memory with Jackson; URL and JavaScript sources become a GET or POST
 * through the loader's repository. Loaded slides are cached in mData and the selected page in
 * mPagerPosition, so a recreated view reuses them without loading again. onCreateView builds a new
 * presenter, then either shows the cache or starts loading, hides the progress bar on each
 * emission and hands results to displaySlides through LiveData tied to the view lifecycle.
 */
package com.prirero.android.fragments

import android.graphics.ImageFormat
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.tevapharm.tevameetings.R
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.models.ds.getDataFlow
import com.prirero.android.models.ds.postDataFlow
import common.ErrorReporter
import o.CarouselNavPresenter
import o.ClassProvider
import o.EventRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class CarouselNavFragment : NavFragment<NavDoc, CarouselNavPresenter>() {

    /**
     * Cached slides. Only displaySlides sets it, and once it is non-null onCreateView skips
     * loading. It is not written to the saved-state bundle.
     */
    protected var mData: List<Map<String, Any?>>? = null
    /**
     * Page to select whenever slides are displayed. It is restored in onCreate and changed by
     * setPosition.
     */
    protected var mPagerPosition = 0

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key that onCreate reads back.
        outState.putInt("pager_position", mPagerPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null on first creation, so the position stays 0.
        if (savedInstanceState != null) {
            mPagerPosition = savedInstanceState.getInt("pager_position")
        }
    }

    override fun onStart() {
        super.onStart()
        // The non-null assertion relies on onCreateView having returned a view before onStart
        // runs.
        view!!.tag = WITH_PAGER_TAG
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val fragmentView = inflateFragmentView(inflater, container, R.layout.fragment_nav_pager)

        // A new presenter is bound to each newly inflated view. It requires navDoc to be set.
        navView = CarouselNavPresenter(this, navDoc!!,
                fragmentView!!)

        if (mData == null) {
            navView!!.showLoading()
            trackDsLoadStart()

            // With no source loader, the loading state stays on screen and nothing is requested,
            // even though load tracking has already started.
            val sourceLoader = navDoc!!.sourceLoader ?: return navView!!.getContentView()

            val sourceValuesFlow: Flow<List<Map<String, Any?>>> = when (sourceLoader.dataSource.sourceType) {
                DataSource.Type.Enum -> {
                    // The anonymous subclass keeps the generic list-of-maps type at runtime, so
                    // Jackson can target it.
                    val sourceType = object : TypeReference<List<Map<String, Any?>>>() {}

                    flow<List<Map<String, Any?>>> {
                        // convertValue reshapes the already-parsed source object without reading
                        // JSON text. flowOn runs this on the loader's dispatcher.
                        emit(ObjectMapperFactory.getObjectMapper().convertValue(sourceLoader.dataSource.source, sourceType))
                    }.flowOn(sourceLoader.dispatcher)
                }
                else -> {
                    val activeEvent = sourceLoader.repository.activeEventOrNull()
                    if (activeEvent == null) {
                        // An empty flow emits nothing, so the observer never fires and the loading
                        // view remains.
                        emptyFlow()
                    } else {
                        val renderedHeaders = sourceLoader.getRenderedHeaders()
                        val requestUrl: String
                        val renderedBody: Map<String, Any?>?

                        val requestMethod = when (sourceLoader.dataSource.sourceType) {
                            DataSource.Type.URL -> {
                                // A null method becomes "" and then throws in the dispatch below.
                                // Case is normalised, so "get" becomes "GET".
                                val method = (sourceLoader.dataSource.method ?: "").uppercase()
                                val nodeUrl = activeEvent.nodeUrl
                                val eid = activeEvent.eid
                                // The URL helper class is resolved at runtime and invoked reflectively
                                val baseUrl = try {
                                    (ClassProvider.loadClass(ImageFormat.getBitsPerPixel(0) + 1,
                                            33 - SystemClock.elapsedRealtime().compareTo(0L),
                                            (-1 - MotionEvent.axisFromString("")).toChar()) as Class<*>)
                                        .getMethod("AudioAttributesCompatParcelizer", String::class.java,
                                                String::class.java)
                                        .invoke(null, nodeUrl, eid) as String?
                                } catch (e: Throwable) {
                                    // Reflective calls wrap failures in InvocationTargetException.
                                    // Rethrowing the cause surfaces the underlying error instead.
                                    throw e.cause ?: e
                                }
                                // The rendered sourceUrl is appended to the base returned by the
                                // reflective call.
                                requestUrl = baseUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                                renderedBody = null

                                method
                            }
                            DataSource.Type.JavaScript -> {
                                val nodeUrl = activeEvent.nodeUrl
                                val eid = activeEvent.eid
                                // The rendered jsPath is passed with the event's node URL and eid
                                // to build the request URL. These requests are always POST and
                                // carry the rendered params as the body.
                                val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                                requestUrl = try {
                                    (ClassProvider.loadClass(android.os.Process.myPid() shr 22,
                                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 32,
                                            (ViewConfiguration.getTapTimeout() shr 16).toChar()) as Class<*>)
                                        .getMethod("write", String::class.java, String::class.java,
                                                String::class.java)
                                        .invoke(null, nodeUrl, eid, jsPath) as String
                                } catch (e: Throwable) {
                                    // Unwraps the reflective wrapper here for the same reason as
                                    // in the URL branch.
                                    throw e.cause ?: e
                                }
                                renderedBody = sourceLoader.getRenderedParams()

                                "POST"
                            }
                            else -> throw IllegalStateException("Unknown ds type for: ${sourceLoader.docId} " +
                                    "- ${sourceLoader.dataSource.sourceType}")
                        }

                        // These throws, like the unknown-source-type throw above, happen while
                        // building the flow inside onCreateView, so the catch operator below does
                        // not handle them.
                        when (requestMethod) {
                            // The stored response of the same request is used when it fails.
                            "GET" -> sourceLoader.repository.getDataFlow<List<Map<String, Any?>>>(
                                requestUrl, renderedHeaders, true)
                            "POST" -> sourceLoader.repository.postDataFlow<List<Map<String, Any?>>>(
                                requestUrl, renderedBody?.mapValues { it.value ?: "" } ?: emptyMap(), renderedHeaders, true)
                            else -> throw IllegalStateException("Unknown method type for: ${sourceLoader.docId}")
                        }
                    }
                }
            }

            // The progress bar is hidden for each emission before the observer displays it.
            sourceValuesFlow.onEach {
                val wrapper = navView
                if (wrapper != null && wrapper.holder()?.progressBar != null) {
                    wrapper.holder()?.progressBar?.visibility = View.GONE
                }
            }.catch {
                // After an error is reported the flow completes, so the observer receives nothing
                // for the failed load.
                ErrorReporter.report(it)
            }.asLiveData().observe(viewLifecycleOwner, Observer { slides ->
                trackDsLoadFinished()
                displaySlides(slides)
            })
        } else {
            // The cached path calls neither load-tracking method.
            displaySlides(mData!!)
        }

        return navView!!.getContentView()
    }

    /**
     * Caches the list, gives it to the presenter's adapter, refreshes it and reselects the stored
     * page. For example, after setPosition(2), a reload reopens page 2.
     */
    protected fun displaySlides(slidesData: List<Map<String, Any?>>) {
        mData = slidesData
        val pagerPosition = mPagerPosition
        navView!!.apply {
            adapter.apply {
                pages = slidesData
                notifyDataSetChanged()
            }
        }.selectPage(pagerPosition)
    }

    override fun onReloadTriggered() {
        // Reloading goes through the source loader, and nothing happens when the document has
        // none.
        navDoc!!.sourceLoader?.reload()
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        // The nav event is tagged with the document's data source after the base tracking has been
        // set up.
        analyticsNavEvent.setDataSource(navDoc!!.dataSource)
    }

    fun setPosition(position: Int) {
        // Only stores the index. It takes effect the next time displaySlides runs.
        mPagerPosition = position
    }

    // activeEvent is a lateinit property; reading it before it is set throws
    private fun EventRepository.activeEventOrNull(): PrireRoEvent? =
        try {
            activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    /**
     * Wraps a flow of JSON strings and re-emits each one parsed into a list of maps, using the
     * given type reference.
     */
    private class GetSlidesFlow(
        private val flow: Flow<String>,
        private val reference: TypeReference<List<Map<String, Any?>>>
    ) : Flow<List<Map<String, Any?>>> {
        private class RawSlidesCollector(
            private val collector: FlowCollector<List<Map<String, Any?>>>,
            private val reference: TypeReference<List<Map<String, Any?>>>
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // readValue throws on malformed JSON, and the exception propagates out of collect
                // to the downstream collector.
                EventRepository.objectMapper().readValue(value, reference).let { result ->
                    collector.emit(result)
                }
            }
        }

        override suspend fun collect(collector: FlowCollector<List<Map<String, Any?>>>) {
            flow.collect(RawSlidesCollector(collector, reference))
        }
    }

    /**
     * Parses each JSON string from the wrapped flow into a list of maps in the same way as
     * GetSlidesFlow.
     */
    private class PostSlidesFlow(
        private val flow: Flow<String>,
        private val reference: TypeReference<List<Map<String, Any?>>>
    ) : Flow<List<Map<String, Any?>>> {
        private class SlidesDecodingCollector(
            private val collector: FlowCollector<List<Map<String, Any?>>>,
            private val reference: TypeReference<List<Map<String, Any?>>>
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                EventRepository.objectMapper().readValue(value, reference).let { intermediateValue ->
                    collector.emit(intermediateValue)
                }
            }
        }

        override suspend fun collect(collector: FlowCollector<List<Map<String, Any?>>>) {
            flow.collect(SlidesDecodingCollector(collector, reference))
        }
    }

    companion object {
        /**
         * Set as the root view's tag in onStart.
         */
        const val WITH_PAGER_TAG = "with_pager"
    }
}
