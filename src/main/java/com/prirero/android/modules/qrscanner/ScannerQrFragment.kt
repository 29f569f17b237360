/*
 * Draws the string from its arguments as a QR bitmap sized to 70% of the view's shorter side. When
 * that succeeds, it overlays a round bordered avatar loaded from an optional URL. Both steps wait
 * for a post after view creation, and the image is drawn before the avatar, since setQrAvatar
 * gates on qrImageSet.
 */
package com.prirero.android.modules.qrscanner

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.makeramen.roundedimageview.RoundedImageView
import com.tevapharm.tevameetings.R
import common.Logger
import o.BitmapUtils
import o.ImageLoader
import o.writeAsQrCode

class ScannerQrFragment : Fragment() {
    private lateinit var qrImage: RoundedImageView
    private lateinit var qrAvatar: RoundedImageView
    private var contentView: View? = null
    /**
     * Stays true only after a successful encode. setQrAvatar hides the avatar whenever it is
     * false.
     */
    private var qrImageSet = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131624139, container, false)
        contentView = view
        qrImage = view.findViewById(
            R.id.qrContainer
        )
        qrAvatar = view.findViewById(R.id.qrAvatar)
        // Posting defers the drawing until the view has been attached and normally measured, which
        // getQrImageSize needs for its size.
        view.post {
            setQrImage()
            setQrAvatar()
        }
        return view
    }

    private fun setQrImage() {
        // With no QR string nothing is drawn, qrImageSet stays false and the avatar ends up
        // hidden.
        if (arguments != null && arguments?.getString(EXTRA_QR_CODE) != null) {
            try {
                val qrImageBitmap = arguments?.getString(EXTRA_QR_CODE)?.writeAsQrCode(
                    BarcodeFormat.QR_CODE,
                    getQrImageSize()
                )
                qrImage.setImageBitmap(qrImageBitmap)
                qrImage.cornerRadius = 50f
                qrImageSet = true
            } catch (e: WriterException) {
                qrImageSet = false
                Logger.error(e, "Failed encoding QR")
            }
        }
    }

    private fun setQrAvatar() {
        if (!qrImageSet) {
            qrAvatar.visibility = View.GONE
            return
        }
        if (arguments != null && arguments?.getString(EXTRA_QR_EMBEDDED_IMAGE_URL) != null) {
            ImageLoader.loadDrawable(
                arguments!!.getString(EXTRA_QR_EMBEDDED_IMAGE_URL),
                qrImage.context,
                Int.MIN_VALUE,
                Int.MIN_VALUE,
                object : ImageLoader.LoadListener() {
                    override fun onLoadingComplete(drawable: Drawable?) {
                        // The avatar appears only on a successful load; on failure it stays GONE.
                        qrAvatar.visibility = View.VISIBLE
                        qrAvatar.setImageBitmap(BitmapUtils.drawableToBitmap(drawable))
                        qrAvatar.borderColor = Color.WHITE
                        qrAvatar.borderWidth = 12f
                        qrAvatar.isOval = true
                    }

                    override fun onLoadingFailed(e: Exception?) {
                        qrAvatar.visibility = View.GONE
                    }
                }
            )
        }
    }

    /**
     * Both branches pick the shorter measured side, so 1000 wide by 800 high gives 800 × 0.7 = 560
     * px, and 720 by 1200 gives 504 px. A view not yet measured gives 0.
     */
    private fun getQrImageSize(): Int {
        val height: Int
        val width: Int
        val view = contentView!!
        if (view.measuredHeight > view.measuredWidth) {
            height = view.measuredWidth
            width = view.measuredWidth
        } else {
            height = view.measuredHeight
            width = view.measuredHeight
        }
        val minSize = Math.min(height, width)
        return (minSize * QR_SIZE_PERCENT).toInt()
    }

    companion object {
        const val EXTRA_QR_CODE = "ScannerQrFragment#QRData"
        const val EXTRA_QR_EMBEDDED_IMAGE_URL = "ScannerQrFragment#AvatarUrl"
        private const val QR_SIZE_PERCENT = 0.7f
    }
}
