/*
 * Works on videos given by content URIs: it copies one into app storage at its own dimensions,
 * makes a thumbnail, and compares the duration with a limit. Each metadata read uses a fresh
 * MediaMetadataRetriever, released afterwards, with MainApplication.instance as the context.
 */
package o

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Size

import java.io.File

object VideoUtils {

    /**
     * Converts the video into Acme/Videos under the app's external movies folder as file.mp4, at
     * the source width and height. Returns the output path, or null when the conversion gives no
     * file.
     */
    fun copyVideoToStorage(videoUri: Uri): String? {
        val context = MainApplication.instance
        val directory = File(context.baseContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Acme/Videos")
        val size = getVideoSize(videoUri)
        return common.VideoConversion.convertFromUri(context, videoUri, directory.path, "file.mp4", size.width, size.height)?.absolutePath
    }

    fun createThumbnail(videoUri: Uri): Bitmap? {
        return try {
            val videoPath = app.UriPaths.resolvePath(MainApplication.instance, videoUri)
            // When this check holds, the content resolver's loadThumbnail is used at the video's
            // own size; otherwise a mini thumbnail is built from the resolved path. Any exception
            // gives null.
            if (DeviceUtils.isQOrLater()) {
                val videoSize = getVideoSize(videoUri)
                MainApplication.instance.contentResolver.loadThumbnail(videoUri, videoSize, null)
            } else {
                ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND)
            }
        } catch (e: Exception) {
            null
        }
    }

    fun isLongerThan(videoUri: Uri, limit: Long): Boolean {
        val context = MainApplication.instance
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(context, videoUri)
        // Duration is in milliseconds, and missing metadata counts as 0. Example: a duration of
        // 15000 against a limit of 10000 gives true, while an unknown duration never exceeds a
        // non-negative limit.
        val videoDuration = java.lang.Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0")
        retriever.release()
        return (videoDuration > limit)
    }

    private fun getVideoSize(videoUri: Uri): Size {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(MainApplication.instance, videoUri)
        // A missing width or height becomes 0, giving a 0 by 0 size.
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: "0"
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: "0"
        retriever.release()
        return Size(width.toInt(), height.toInt())
    }

}
