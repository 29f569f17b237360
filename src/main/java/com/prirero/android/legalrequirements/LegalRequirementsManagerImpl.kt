package com.prirero.android.legalrequirements

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Both streams are closed even if copying throws; an existing file is overwritten.
 */
@Throws(FileNotFoundException::class)
fun File.copyInputStreamToFile(inputStream: InputStream) {
    inputStream.use { input ->
        FileOutputStream(this).use { output ->
            input.copyTo(output)
        }
    }
}
