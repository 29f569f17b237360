package o

import android.os.Bundle
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.gifdecoder.GifDecoder
import java.nio.Buffer
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import kotlin.math.pow

interface ActivationWrapperContract {
    fun release()

    interface PasswordView {
        // Holds what GifHeaderParser reads. frames and frameCount only grow for image blocks read
        // while status was still STATUS_OK.
        class GifHeader {
            @JvmField
            internal var currentFrame: GifFrame? = null
            @JvmField
            var hasGlobalColorTable: Boolean = false
            @JvmField
            var bgColorIndex: Int = 0
            @JvmField
            var pixelAspectRatio: Int = 0
            @JvmField
            var globalColorTableSize: Int = 0
            @JvmField
            var width: Int = 0
            @JvmField
            var height: Int = 0
            @JvmField
            var globalColorTable: IntArray? = null
            // STATUS_OK while parsing succeeds, STATUS_FORMAT_ERROR after a format error
            @JvmField
            var status: Int = GifDecoder.STATUS_OK
            @JvmField
            var frameCount: Int = 0
            @JvmField
            val frames: MutableList<GifFrame> = ArrayList()
        }
    }

    interface Navigator {
        /**
         * Method that navigates to next wrapper after main wrapper activation.
         */
        fun navigateToNext()

        /**
         * Navigates to the location of the given type.
         *@param type location type.
         *@param state login state.
         *@param exhibitorId exhibitor id.
         */
        fun navigateTo(type: ActivationInfo.Type, state: LoginProperty.State?, exhibitorId: Int?)

        /**
         * Navigates to the screen with the given name.
         *@param screenName screen name navigation.
         */
        fun navigateTo(screenName: String)

        fun resetState()

        /**
         * Method triggered in successful login case, it will handle navigation outcome.
         *@param locationType is type of location where we want to navigate.
         *@param state login state.
         *@param exhibitorId exhibitor id.
         */
        fun handleActivation(locationType: ActivationInfo.Type, state: LoginProperty.State?, exhibitorId: Int?)

        fun finish()

        /**
         * Reads GIF blocks from rawData. rawData and header must be assigned before any read. Read
         * errors set header.status to STATUS_FORMAT_ERROR instead of throwing, and readContents
         * stops at its next loop check.
         */
        class GifHeaderParser {
            lateinit var rawData: ByteBuffer
            lateinit var header: ActivationWrapperContract.PasswordView.GifHeader
            @JvmField
            val block: ByteArray = ByteArray(256)
            @JvmField
            var blockSize: Int = 0

            // Returns the byte unsigned, in 0..255. On underflow it returns 0 and marks the header
            // as failed.
            fun readByte(): Int {
                return try {
                    rawData.get().toInt() and 0xff
                } catch (e: Exception) {
                    header.status = GifDecoder.STATUS_FORMAT_ERROR
                    0
                }
            }

            private fun readShort(): Int {
                return try {
                    rawData.short.toInt()
                } catch (e: BufferUnderflowException) {
                    header.status = GifDecoder.STATUS_FORMAT_ERROR
                    0
                }
            }

            // Reads one data sub-block: a length byte, then that many bytes into block. A bulk get
            // either copies all count bytes or throws. If it throws, blockSize keeps the length
            // that was read.
            private fun readBlock() {
                blockSize = readByte()
                if (blockSize > 0) {
                    var n = 0
                    try {
                        while (n < blockSize) {
                            val count = blockSize - n
                            rawData.get(block, n, count)
                            n += count
                        }
                    } catch (e: Exception) {
                        header.status = GifDecoder.STATUS_FORMAT_ERROR
                    }
                }
            }

            // Reads colorCount RGB triples. The table is always 256 entries, so any 8-bit colour
            // index is in range, and entries past colorCount stay 0. For example, bytes 0x12 0x34
            // 0x56 become 0xFF123456, which is opaque. On underflow it returns null and sets
            // STATUS_FORMAT_ERROR.
            fun readColorTable(colorCount: Int): IntArray? {
                val bytes = ByteArray(colorCount * 3)
                var table: IntArray? = null
                try {
                    rawData.get(bytes)
                    table = IntArray(256)
                    var i = 0
                    var j = 0
                    while (i < colorCount) {
                        val r = bytes[j++].toInt() and 0xff
                        val g = bytes[j++].toInt() and 0xff
                        val b = bytes[j++].toInt() and 0xff
                        table[i++] = 0xff000000.toInt() or (r shl 16) or (g shl 8) or b
                    }
                } catch (e: BufferUnderflowException) {
                    header.status = GifDecoder.STATUS_FORMAT_ERROR
                }
                return table
            }

            fun readContents() {
                var done = false
                // The loop ends at the trailer byte or on the first error. An unknown block byte
                // counts as an error.
                while (!done && header.status == GifDecoder.STATUS_OK && header.frameCount <= Int.MAX_VALUE) {
                    when (readByte()) {
                        // Extension introducer
                        0x21 -> when (readByte()) {
                            // Plain text extension
                            0x01 -> skip()
                            // Graphics control extension
                            0xF9 -> {
                                val frame = GifFrame()
                                header.currentFrame = frame
                                // This size byte is not checked, so the fixed extension layout is
                                // assumed.
                                readByte() // block size
                                val packed = readByte()
                                // Disposal method is bits 2 to 4. For example, packed 0x09 gives
                                // dispose 2 and transparency true. A value of 0 is treated as 1.
                                frame.dispose = (packed and 0x1c) shr 2
                                if (frame.dispose == 0) {
                                    frame.dispose = 1
                                }
                                frame.transparency = (packed and 1) != 0
                                // GIF stores this value little-endian, so rawData must be set to
                                // little-endian order. Delays under 2 hundredths become 10, which
                                // is 100 ms. Otherwise 5 hundredths becomes 50 ms.
                                var delayInHundredths = readShort()
                                if (delayInHundredths < 2) {
                                    delayInHundredths = 10
                                }
                                frame.delay = delayInHundredths * 10
                                frame.transparentIndex = readByte()
                                readByte() // block terminator
                            }
                            // Comment extension
                            0xFE -> skip()
                            // Application extension
                            0xFF -> {
                                // The identifier sub-block is loaded into block, and its first 11
                                // bytes are compared as ASCII characters.
                                readBlock()
                                val app = StringBuilder()
                                for (i in 0 until 11) {
                                    app.append(block[i].toInt().toChar())
                                }
                                if (app.toString() == "NETSCAPE2.0") {
                                    // Consumes the remaining sub-blocks up to the zero-length
                                    // terminator.
                                    readNetscapeExt()
                                } else {
                                    skip()
                                }
                            }
                            else -> skip()
                        }
                        // Image separator
                        0x2C -> {
                            // Uses the frame created by a preceding graphics control extension. If
                            // there is none, a new frame is created.
                            val frame = header.currentFrame ?: GifFrame().also { header.currentFrame = it }
                            frame.x = readShort()
                            frame.y = readShort()
                            frame.width = readShort()
                            frame.height = readShort()
                            val packed = readByte()
                            val hasLocalColorTable = (packed and 0x80) != 0
                            // The table size is 2^(n+1) for the low 3 bits. For example, 7 gives
                            // 256 colours and 0 gives 2.
                            val localColorTableSize = 2.0.pow((packed and 7) + 1).toInt()
                            frame.interlaced = (packed and 0x40) != 0
                            frame.localColorTable =
                                if (hasLocalColorTable) readColorTable(localColorTableSize) else null
                            // Records the offset of the LZW code-size byte so pixel data can be
                            // decoded from here later. skip() then steps over the image data
                            // sub-blocks.
                            frame.bufferFrameStart = rawData.position()
                            readByte() // LZW minimum code size
                            skip()
                            // A frame is kept only if no read error occurred while it was being
                            // read.
                            if (header.status == GifDecoder.STATUS_OK) {
                                header.frameCount++
                                header.frames.add(frame)
                            }
                        }
                        // Trailer
                        0x3B -> done = true
                        else -> header.status = GifDecoder.STATUS_FORMAT_ERROR
                    }
                }
            }

            private fun readNetscapeExt() {
                do {
                    readBlock()
                } while (blockSize > 0 && header.status == GifDecoder.STATUS_OK)
            }

            // Skips sub-blocks until a zero-length terminator. The position is clamped to the
            // limit, so truncated data stops at the end, and the next readByte then underflows and
            // sets STATUS_FORMAT_ERROR. The cast calls Buffer.position(int), which exists on
            // runtimes where ByteBuffer does not override it.
            private fun skip() {
                var size: Int
                do {
                    size = readByte()
                    val newPosition = Math.min(rawData.position() + size, rawData.limit())
                    (rawData as Buffer).position(newPosition)
                } while (size > 0)
            }
        }
    }

}
