/*
 * Compresses a video, given either a content Uri or a file path, into destinationDir under the
 * given name at half the given width and height. Both methods call VideoCompressor with a start
 * value of 0. Both return VideoCompressor's shared outputFile, or null after a URISyntaxException.
 */
package common

import android.content.Context
import android.net.Uri
import java.io.File
import java.net.URISyntaxException

object VideoConversion {

    fun convertFromUri(context : Context, videoFileUri: Uri, destinationDir: String, name : String,
                       width : Int, height : Int) : File?{

        var videoFile: File?

        try {
            // Integer division halves the size, so 1920x1080 becomes 960x540 and an odd 1081
            // becomes 540.
            if (VideoCompressor.getInstance().compressVideo(context,
                    videoFileUri, null, File(destinationDir), name, width/2,
                    height/2, 0)) {
                Logger.log("Video Conversion Complete")
            } else {
                Logger.log("Video conversion in progress")
            }
             // Taken from VideoCompressor's shared state even when compressVideo returned false.
             videoFile =  VideoCompressor.outputFile
        } catch (e: URISyntaxException) {
            Logger.error(e)
            videoFile = null
        }
        return videoFile
    }

    fun convertFromPath(videoFilePath: String, destinationDir: String, name : String,
                       width : Int, height : Int) : File?{

        var videoFile: File?

        try {
            // The path variant passes a null context and a null Uri, so VideoCompressor reads the
            // file from videoFilePath.
            if (VideoCompressor.getInstance().compressVideo(null,
                    null, videoFilePath, File(destinationDir), name, width/2,
                    height/2, 0)) {
                Logger.log("Video Conversion Complete")
            } else {
                Logger.log("Video conversion in progress")
            }
            videoFile =  VideoCompressor.outputFile
        } catch (e: URISyntaxException) {
            Logger.error(e)
            videoFile = null
        }
        return videoFile
    }
}
