// Stand-in for the device's camera taking a still (android.hardware.Camera.takePicture with a JPEG callback, native
// code that Robolectric does not run): the JPEG callback gets a picture of the camera's set picture size.
package stubs.device

import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import java.io.ByteArrayOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera

@Implements(Camera::class)
class ShadowCameraPicture : ShadowCamera() {
    @RealObject
    private lateinit var camera: Camera

    @Implementation
    protected fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, postview: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        shutter?.onShutter()
        val size = camera.parameters.pictureSize
        val picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 120, 200)) }
        jpeg?.onPictureTaken(ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray(), camera)
    }
}
