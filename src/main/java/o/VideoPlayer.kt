/*
 * Wraps an ExoPlayer instance that plays DASH, HLS or progressive media fetched through OkHttp,
 * and passes player events on to the registered VideoEventListener objects. load builds a media
 * source from the URL's inferred type, sets it, seeks and prepares; play and resume then set
 * playWhenReady. release frees the player and marks it for rebuilding, so the next load creates a
 * fresh player through createPlayer, which attaches its event listener again. Timed ID3 text
 * frames are parsed as JSON and forwarded only when tagged.
 */
package o

import android.content.Context
import android.net.Uri
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.DebugTextViewHelper
import com.google.android.exoplayer2.util.Util
import okhttp3.OkHttpClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirero.android.utils.ObjectMapperFactory

class VideoPlayer(
    private val context: Context,
    okHttpClient: OkHttpClient
) {
    @JvmField
    var player: SimpleExoPlayer = createPlayer(context)
    @JvmField
    var currentUrl: String? = null
    @JvmField
    var isPrepared: Boolean = false
    /**
     * Set by release. It makes the next load rebuild the player, even for the same URL.
     */
    private var needsRecreate = false
    private var debugHelper: DebugTextViewHelper? = null

    @JvmField
    val listeners = mutableListOf<VideoEventListener>()

    /**
     * Who uses the player now: the screen that asked for it last, cleared when it lets go.
     */
    @JvmField
    var host: Any? = null

    /**
     * Set while the screen that shows the player is in picture-in-picture.
     */
    @JvmField
    var inPictureInPicture: Boolean = false

    /**
     * Muted autoplay: on, the player plays without sound; off (the viewer asked for sound), it
     * unmutes.
     */
    var autoPlay: Boolean = false
        set(value) {
            field = value
            setMuted(value)
            // Turning autoplay on also starts playback. Turning it off unmutes but leaves the play
            // state unchanged.
            if (value) resume()
        }

    fun setMuted(muted: Boolean) {
        // Volume is all or nothing: 0 when muted, 1 otherwise. Listeners are notified on every
        // call, even when the state did not change.
        player.volume = if (muted) 0f else 1f
        listeners.forEach { it.onMutedStateChanged(muted) }
    }

    // Always repeats the current item, whatever the argument
    fun setLooping(looping: Boolean) {
        player.repeatMode = Player.REPEAT_MODE_ONE
    }

    private fun createPlayer(context: Context): SimpleExoPlayer {
        return SimpleExoPlayer.Builder(context)
            .build()
            .apply {
                // This listener is bound to this one player instance; each rebuild adds a new one.
                addListener(object : Player.Listener {
                    override fun onRenderedFirstFrame() {
                        super.onRenderedFirstFrame()
                        listeners.forEach { it.onRenderedFirstFrame() }
                    }
                    override fun onIsLoadingChanged(isLoading: Boolean) {
                        super.onIsLoadingChanged(isLoading)
                        listeners.forEach { it.onLoadingChanged(isLoading) }
                    }
                    override fun onMetadata(metadata: Metadata) {
                        super.onMetadata(metadata)
                        if (metadata.length() > 0) {
                            // A parse failure on any frame ends the loop, so later frames in the
                            // same Metadata are not examined.
                            try {
                                // Each TextInformationFrame value is read as a JSON object. For
                                // example, {"tag_id":"prirero_metadata","x":1} reaches listeners
                                // as a map, while a frame with any other tag_id is dropped.
                                for (i in 0 until metadata.length()) {
                                    val entry = metadata.get(i)
                                    if (entry is TextInformationFrame) {
                                        val objMapper: ObjectMapper = ObjectMapperFactory.getObjectMapper()
                                        val metadata: Map<String, Any> = objMapper.readValue(entry.value, MetadataMapTypeReference())
                                        if ("prirero_metadata" == metadata["tag_id"]) {
                                            listeners.forEach { it.onMetaData(metadata) }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Report the failure with the current media context, then clear it
                                val logData = FirebaseCrashlytics.getInstance().let {
                                    it.setCustomKey("mediaUrl", currentUrl ?: "unknown")
                                    // Here metadata is the ExoPlayer Metadata parameter, since the
                                    // parsed map is scoped inside the loop.
                                    it.setCustomKey("metadata", metadata.toString())
                                    it
                                }
                                logData.recordException(e)
                                // Resetting the keys keeps this media context off later, unrelated
                                // reports.
                                logData.setCustomKey("mediaUrl", "null")
                                logData.setCustomKey("metadata", "null")
                            }
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        error.cause?.let {
                            if (it is BehindLiveWindowException) {
                                // A BehindLiveWindowException means a live stream's position fell
                                // behind the available window. prepare is called on this same
                                // player instance to load it again.
                                prepare()
                            }
                        }
                    }
                })
            }
    }

    fun play(url: String, position: Long? = null, headers: Map<String, String>? = null) {
        load(url, position, headers)
        // For an unchanged URL, load only seeks, so this just resumes playback.
        player.playWhenReady = true
    }

    /**
     * Loads the media without starting it; false when its type can't be played.
     */
    fun load(uri: Uri): Boolean = try {
        // Any IllegalStateException from load becomes false, including the one createMediaSource
        // throws for an unsupported type.
        load(uri.toString())
        true
    } catch (e: IllegalStateException) {
        false
    }

    fun load(url: String, position: Long? = null, headers: Map<String, String>? = null) {
        // The same URL is not reloaded, unless the player was released; only the seek changes.
        if (currentUrl != url || needsRecreate) {
            if (needsRecreate) {
                // The old player was released, so a new one with its own listener is built before
                // use.
                player = createPlayer(context)
                needsRecreate = false
            }
            currentUrl = url
            val uri = Uri.parse(url)
            val mediaSource = createMediaSource(uri, headers)
            player.apply {
                setMediaSource(mediaSource)
                // Seeking before prepare makes loading start at that position; a null position
                // keeps the default start.
                position?.let { seekTo(it) }
                prepare()
            }
            isPrepared = true
        } else {
            player.apply {
                // Example: a second load of the same URL with position 10000 only seeks to 10 s
                // and keeps the loaded source.
                position?.let { seekTo(it) }
            }
        }
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun resume() {
        player.playWhenReady = true
    }

    fun stop() {
        // Clearing the URL makes isCurrentUrl return false until the next load.
        currentUrl = null
        release()
    }

    /**
     * Compares parsed Uri objects; a null currentUrl yields false.
     */
    fun isCurrentUrl(uri: Uri): Boolean = currentUrl?.let { Uri.parse(it) == uri } ?: false

    fun release() {
        isPrepared = false
        // A released player cannot be reused, so this flag makes the next load build another one.
        needsRecreate = true

        debugHelper?.stop()
        debugHelper = null

        player.release()
    }

    private val userAgent: String = Util.getUserAgent(context, "EventHub")
    /**
     * One factory is shared by every media source, and createMediaSource replaces its default
     * headers on each load.
     */
    private val httpDataSourceFactory: OkHttpDataSource.Factory = OkHttpDataSource.Factory(okHttpClient).setUserAgent(userAgent)
    private val dataSourceFactory = DefaultDataSourceFactory(context, httpDataSourceFactory)

    private fun createMediaSource(uri: Uri, headers: Map<String, String>?): MediaSource {
        val headerMap = headers ?: emptyMap()
        // Null headers become an empty map, so the headers from an earlier load are cleared rather
        // than carried over.
        httpDataSourceFactory.setDefaultRequestProperties(headerMap)
        // The type is inferred from the URI's extension: .mpd gives DASH, .m3u8 gives HLS, and an
        // unrecognised extension goes to the progressive branch.
        return when (val type = Util.inferContentType(uri, null)) {
            C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    companion object {
        @JvmStatic
        fun isMediaUrl(url: String?): Boolean {
            if (url == null) return false
            val uri = Uri.parse(url)
            val path = uri.path
            return if (path != null) {
                path.endsWith(".mpd") || path.endsWith(".m3u8") || path.endsWith(".mp4")
            } else {
                false
            }
        }
    }
}
