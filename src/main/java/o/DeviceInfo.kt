package o

import android.os.Build
import java.util.Locale

/**
 * What the app reports about the device: its name, OS version, language and locale, and whether
 * it is a tablet.
 */
object DeviceInfo {

    @JvmStatic
    fun getDeviceLongName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    @JvmStatic
    fun getModel(): String = Build.MODEL

    @JvmStatic
    fun getOs(): String = "android"

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE

    @JvmStatic
    fun getSystemIso639Language(): String = Locale.getDefault().language

    @JvmStatic
    fun getSystemDefaultLocaleString(): String = Locale.getDefault().toString()

    fun isTablet(): Boolean = MainApplication.instance.isTablet()
}
