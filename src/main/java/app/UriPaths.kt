/*
 * Turns an Android content or file Uri into a file-system path string where it can. Document Uris
 * are handled by provider authority. A primary external storage id is joined onto the shared
 * storage root, while download and media ids become content Uris that are queried for their _data
 * column. Other content Uris are queried directly, with a last-path-segment fallback for two photo
 * authorities. File Uris return their path, and anything unmatched gives an empty string.
 */
package app

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object UriPaths {


    fun resolvePath(context: Context, uri: Uri): String? {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // For a doc id like "primary:DCIM/a.jpg", "DCIM/a.jpg" is appended to the primary
            // shared storage root. Other volume types fall through to the empty string.
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId: String = DocumentsContract.getDocumentId(uri)
                // The type comes before the first colon, and split[1] holds the text up to any
                // second colon.
                val split = docId.split(":").toTypedArray()
                val type = split[0]

                if ("primary".equals(type, ignoreCase = true)) {
                    return "${Environment.getExternalStorageDirectory()}/${split[1]}"
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val id: String = DocumentsContract.getDocumentId(uri)
                // The download id is parsed as a long; a non-numeric id makes toLong throw
                // NumberFormatException.
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), id.toLong()
                )
                return queryDataPath(context, contentUri, null, null)
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type: String = split[0]
                var contentUri = Uri.EMPTY
                // Any type other than audio, image or video leaves contentUri as Uri.EMPTY, but
                // the query still runs.
                when (type) {
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                return queryDataPath(context, contentUri, selection, selectionArgs)
            }
        } else {
            if ("content".equals(uri.scheme, ignoreCase = true)) {
                // queryDataPath reports a missing row as the text "null"; takeIf turns that back
                // into a real null so the photos fallback can run.
                var result: String? = queryDataPath(context, uri, null, null).takeIf { it != "null" }
                if (result == null) {
                    val authority = uri.authority
                    if ("com.google.android.apps.photos.content" == authority
                        || "com.google.android.apps.photos.contentprovider" == authority
                    ) {
                        // A missing last segment makes the whole method return an empty string.
                        result = uri.lastPathSegment ?: return ""
                    }
                }
                // For other authorities that have no row, this returns null.
                return result
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                return uri.path ?: ""
            }
        }
        return ""
    }

    /**
     * Reads the "_data" column of the first matching row, or returns the text "null" when there is none.
     */
    private fun queryDataPath(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String {
        val column = "_data"
        val projection = arrayOf(column)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            // Closing in finally releases the cursor on the early return and on any exception.
            cursor?.close()
        }
        return "null"
    }

    @JvmStatic
    fun extension(string: String): String {
        // For example, "a.tar.gz" gives ".gz" and ".bashrc" gives the whole string, while "README"
        // has no dot, so dotPos is -1 and the result is empty.
        val dotPos = string.lastIndexOf(".")
        return if (0 <= dotPos) {
            string.substring(dotPos)
        } else ""
    }
}
