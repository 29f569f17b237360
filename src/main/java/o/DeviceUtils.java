/*
 * Static device helpers. They cover pixel conversion, camera and fingerprint hardware checks,
 * showing and hiding the soft keyboard, OS version checks, screen and orientation queries, secure
 * windows and the language of the default locale. appContext, displayMetrics and density are read
 * once when the class loads, so MainApplication.instance must already be set then; otherwise class
 * initialisation fails. The language methods share three lazily filled static caches (locale,
 * mappedLanguage, cachedMappedLanguage). They keep returning the first values they saw until
 * resetLanguageCache clears all three.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class DeviceUtils {

    /**
     * Lower-case device codenames checked by isGooglePixelDevice; they must stay lower-case
     * because Build.DEVICE is lower-cased before the lookup.
     */
    private static final List<String> SUPPORTED_DEVICES;

    static {
        SUPPORTED_DEVICES = new ArrayList<String>(Arrays.asList("sunfish", "bramble", "redfin"));
    }

    /**
     * Default locale captured on first use by any language getter and kept until
     * resetLanguageCache, so later changes to the default locale are not seen.
     */
    private static Locale locale;
    private static String mappedLanguage;
    /**
     * Copy of mappedLanguage made by getCachedLanguage; both are cleared together, so the two
     * always hold the same value once set.
     */
    private static String cachedMappedLanguage;
    private static MainApplication appContext = MainApplication.instance;
    private static DisplayMetrics displayMetrics = appContext.getApplicationContext().getResources().getDisplayMetrics();
    /**
     * Density is copied as a float at class load, so scaleByDensity always multiplies by that
     * value.
     */
    private static float density = displayMetrics.density;

    public static float dipToPx(float dpValue) {
        // For the DIP unit this multiplies by displayMetrics.density, e.g. 16 dp at density 2.0
        // gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        // Needs both at least one camera id and the FEATURE_CAMERA system feature; with zero ids
        // the package manager is not asked.
        if (getCameraCount(context) > 0) {
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } else {
            return false;
        }
    }

    private static int getCameraCount(Context context) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] camIds = cameraManager.getCameraIdList();
            return camIds.length;
        } catch (CameraAccessException e) {
            return 0;
        }
    }

    public static void showKeyboard(final Context context, final View viewWithFocus) {
        if (context == null || viewWithFocus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the view is already the active input target the keyboard is shown at once; otherwise
        // the request is deferred to showKeyboardDelayed.
        if (imm.isActive(viewWithFocus)) {
            imm.showSoftInput(viewWithFocus, InputMethodManager.SHOW_FORCED);
        } else {
            showKeyboardDelayed(context, viewWithFocus);
        }
    }

    public static void showKeyboardDelayed(final Context context, final View viewWithFocus) {
        if (context == null || viewWithFocus == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The show request runs 500 ms later on the view's message queue instead of now; imm is
        // final so the lambda can capture it.
        viewWithFocus.postDelayed(() -> imm.showSoftInput(viewWithFocus, InputMethodManager.SHOW_FORCED), 500);
    }

    public static void hideKeyboard(Context context, View viewWithFocus) {
        if (context == null || viewWithFocus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewWithFocus.getWindowToken(), 0);
    }

    /**
     * Get the IME go close and delink the current editText.
     *
     * @param activity Activity that owns the current view to be cleared
     */
    public static void hideKeyboard(Activity activity) {
        // Hides the keyboard but leaves focus on the current view.
        hideKeyboard(activity, false);
    }

    /**
     * Get the IME go close and delink the current editText.
     *
     * @param activity                 Activity that owns the current view to be cleared
     * @param clearFocusAfterHideInput If true it will also clear the focus of the current view
     */
    public static void hideKeyboard(Activity activity, boolean clearFocusAfterHideInput) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (clearFocusAfterHideInput) {
            // Focus is cleared only after the keyboard has been asked to hide.
            view.clearFocus();
        }
    }

    /**
     * Returns true if current OS is marshmallow or after marshmallow (specifically api >= 23)
     *
     * @return Boolean
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns true if current OS is Oreo or after Oreo (specifically api >= 26)
     *
     * @return Boolean
     */
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Returns true if current OS is Q or after Q (specifically api >= 29)
     *
     * @return Boolean
     */
    public static boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getAndroidVersionName() {
        // API levels 21 to 28 get fixed names, e.g. SDK_INT 27 gives "8.1"; any other level falls
        // back to the Build.VERSION.RELEASE string.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.LOLLIPOP:
                return "5.0";
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                return "5.1";
            case Build.VERSION_CODES.M:
                return "6.0";
            case Build.VERSION_CODES.N:
                return "7.0";
            case Build.VERSION_CODES.N_MR1:
                return "7.1";
            case Build.VERSION_CODES.O:
                return "8.0";
            case Build.VERSION_CODES.O_MR1:
                return "8.1";
            case Build.VERSION_CODES.P:
                return "9.0";
            default:
                return Build.VERSION.RELEASE;
        }
    }

    public static boolean hasFingerprintHardware(Context context) throws SecurityException {
        // Below API 23 this returns false without asking for the service, and a null manager also
        // gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (mFingerprintManager != null) {
                return mFingerprintManager.isHardwareDetected();
            }
        }
        return false;
    }

    private static String mapLanguageCode(String languageCode) {
        // The code is lower-cased first, so "IW" maps to "he" just as "iw" does; codes not listed
        // are returned lower-cased.
        languageCode = languageCode.toLowerCase().intern();
        // Map deprecated language codes to their newer counterparts.
        switch (languageCode) {
            case "iw":
                return "he";
            case "in":
                return "id";
            case "ji":
                return "yi";
            default:
                return languageCode;
        }
    }

    public static Locale getLocale() {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static String getCachedLanguage() {
        // On first call this fills locale and mappedLanguage along the way, then keeps the result
        // in cachedMappedLanguage.
        if (cachedMappedLanguage == null) {
            if (mappedLanguage == null) {
                if (locale == null) {
                    locale = Locale.getDefault();
                }
                mappedLanguage = mapLanguageCode(locale.getLanguage());
            }
            cachedMappedLanguage = mappedLanguage;
        }
        return cachedMappedLanguage;
    }

    public static String getMappedLanguage() {
        if (mappedLanguage == null) {
            if (locale == null) {
                locale = Locale.getDefault();
            }
            // Mapped once from the cached locale, e.g. a language of "in" is stored and returned
            // as "id".
            mappedLanguage = mapLanguageCode(locale.getLanguage());
        }
        return mappedLanguage;
    }

    /**
     * After this, the next language call reads Locale.getDefault() again and re-maps it.
     */
    public static void resetLanguageCache() {
        mappedLanguage = null;
        locale = null;
        cachedMappedLanguage = null;
    }

    public static String getRawLanguage() {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Returns the unmapped code, so "iw" stays "iw" here while getMappedLanguage gives "he".
        return locale.getLanguage();
    }

    public static float scaleByDensity(float value) {
        // Multiplies by the density cached at class load, e.g. 10 at density 3.0 gives 30.
        return value * density;
    }

    public static String getOsName() {
        return "android";
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills fresh metrics from the activity's default display instead of the metrics cached at
        // class load.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static Boolean isLandscape() {
        // Uses the application context's configuration, and the result is always a non-null
        // Boolean.
        return Configuration.ORIENTATION_LANDSCAPE == appContext.getResources().getConfiguration().orientation;
    }

    public static void setSecure(Activity context) {
        if (context != null) {
            // Passing FLAG_SECURE as both value and mask sets that single bit and leaves the other
            // window flags unchanged; a null activity is ignored.
            context.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static boolean isGooglePixelDevice() {
        // The manufacturer must match exactly, case included; the device codename is lower-cased
        // with the default locale before the list lookup.
        return "Google".equals(Build.MANUFACTURER) && DeviceUtils.SUPPORTED_DEVICES.contains(Build.DEVICE.toLowerCase(Locale.getDefault()));
    }
}
