package common

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer

/**
 * Writes a picked or recorded video as an MP4 file under the given name in the destination
 * folder, its tracks' samples copied as they are (the target size and bit rate are not applied);
 * the last file written is [outputFile]. Returns true once it is written.
 */
class VideoCompressor private constructor() {

    fun compressVideo(context: Context?, videoUri: Uri?, videoPath: String?, destinationDir: File, name: String,
                      width: Int, height: Int, bitrate: Int): Boolean {
        destinationDir.mkdirs()
        val file = File(destinationDir, name)
        val extractor = MediaExtractor()
        if (videoUri != null) extractor.setDataSource(context!!, videoUri, null) else extractor.setDataSource(videoPath!!)
        val muxer = MediaMuxer(file.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val tracks = (0 until extractor.trackCount).associateWith { track ->
            extractor.selectTrack(track)
            muxer.addTrack(extractor.getTrackFormat(track))
        }
        muxer.start()
        val buffer = ByteBuffer.allocate(1 shl 20)
        val info = MediaCodec.BufferInfo()
        while (true) {
            info.size = extractor.readSampleData(buffer, 0)
            if (info.size < 0) break
            info.offset = 0
            info.presentationTimeUs = extractor.sampleTime
            info.flags = extractor.sampleFlags
            muxer.writeSampleData(tracks.getValue(extractor.sampleTrackIndex), buffer, info)
            extractor.advance()
        }
        muxer.stop()
        muxer.release()
        extractor.release()
        outputFile = file
        return true
    }

    companion object {
        private val instance = VideoCompressor()

        @JvmStatic
        var outputFile: File? = null

        @JvmStatic
        fun getInstance() = instance
    }
}
