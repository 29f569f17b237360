package com.pspdfkit.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.utils.PdfLog;

import androidx.core.app.ActivityManagerCompat;
import com.facebook.device.yearclass.YearClass;
import com.pspdfkit.document.PdfDocument;

public class DeviceCapabilities {

    /**
     * Both caches are filled on first use and never cleared. Concurrent first calls may each
     * compute the value.
     */
    static Boolean cachedIsModernDevice = null;
    private static Integer cachedMaxPixels = null;

    public static boolean shouldShowDoublePage(Context context, PdfDocument document, PdfConfiguration configuration) {
        if (configuration.getScrollMode() != PageScrollMode.PER_PAGE) {
            // There's only double page per page mode.
            return false;
        }

        // A null document counts as multi-page, so the layout can be decided before the document
        // is loaded.
        boolean hasMultiplePages = document == null || document.getPageCount() > 1;
        boolean doubleLayout = configuration.getLayoutMode() == PageLayoutMode.DOUBLE;
        boolean landscapeTablet = isLandscape(context) && isTablet(context);
        // AUTO switches to double pages only on a tablet held in landscape.
        boolean autoDoubleLayout = landscapeTablet && (configuration.getLayoutMode() == PageLayoutMode.AUTO);

        return hasMultiplePages && (doubleLayout || autoDoubleLayout);
    }

    /**
     * Returns true if the application is debuggable.
     */
    public static boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Checks whether the device is running as low-memory device.
     */
    public static boolean isLowMemoryDevice(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (ActivityManagerCompat.isLowRamDevice(activityManager)) {
            return true;
        }

        // Bytes to whole MB, so 268435456 becomes 256.
        long maxMemoryLimitInMb = Runtime.getRuntime().maxMemory() / (1024L * 1024L);
        // A heap below 96 MB counts as low memory even when the system does not flag the device.
        if (maxMemoryLimitInMb < 96L) {
            // A "generic" fingerprint marks an emulator build, which is the only case that gets
            // the warning.
            if (Build.FINGERPRINT.startsWith("generic")) {
                PdfLog.e("PSPDFKit", "================ WARNING - Heap size in your emulator is set unrealistically low and might cause OOM issues which will not appear on actual devices. ================");
            }

            return true;
        }

        return false;
    }

    public static boolean isTablet(Context context) {
        // A tablet is a device whose shorter side is at least 540 dp.
        return isScreenAtLeast(context, 540);
    }

    /**
     * Returns true if the device is considered capable, judged by its year class or, failing that, its total memory.
     */
    public static boolean isModernDevice(Context context) {
        if (cachedIsModernDevice != null) {
            return cachedIsModernDevice;
        }

        try {
            // Probes for the year-class library. Any Throwable, including a missing class, falls
            // back to the memory check.
            Class.forName("com.facebook.device.yearclass.YearClass");
            cachedIsModernDevice = YearClass.get(context) >= 2013;
            return cachedIsModernDevice;
        } catch (Throwable throwable) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);

                // 1L << 30 is 1 GiB, so the threshold is 2147483648 bytes.
                cachedIsModernDevice = memoryInfo.totalMem >= (1L << 30) * 2; // At least 2GB.
            } else {
                cachedIsModernDevice = Boolean.FALSE;
            }

            return cachedIsModernDevice;
        }
    }

    /**
     * Checks if screen dps is at least minDp.
     * Works always with width as shorter side of the two.
     *
     * @param context to use
     * @param minDp   size to compare to.
     * @return true if is at least, false otherwise.
     */
    public static boolean isScreenAtLeast(Context context, final int minDp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Truncating division, so 1080 px at density 3.0 gives 360 dp.
        int widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
        int heightDp = (int) (displayMetrics.heightPixels / displayMetrics.density);

        // Using the shorter side keeps the result the same after rotation.
        return Math.min(widthDp, heightDp) >= minDp;
    }

    /**
     * Returns the maximum number of pixels that we can load into memory.
     *
     * @param context The Context that is used to get necessary resources to determine the maximum number
     *                of bitmap pixels allowed.
     * @return An integer indicating the maximum number of pixels that this device is willing to support.
     */
    public static int getMaxPixelCount(Context context) {
        if (cachedMaxPixels != null) {
            return cachedMaxPixels;
        }

        try {
            Class.forName("com.facebook.device.yearclass.YearClass");
            int deviceYearClass = YearClass.get(context);
            // Size value 4 is SCREENLAYOUT_SIZE_XLARGE.
            boolean largeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4;

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int maxScreenPixels;
            if (deviceYearClass >= 2014) {
                // 4194304 is 2048*2048. Only xlarge screens are capped, so smaller 2014+ screens
                // use their full pixel count even above it.
                if (largeScreen && displayMetrics.widthPixels * displayMetrics.heightPixels >= 4194304) {
                    maxScreenPixels = 4194304;
                } else {
                    maxScreenPixels = displayMetrics.widthPixels * displayMetrics.heightPixels;
                }
            } else if (deviceYearClass >= 2013) {
                maxScreenPixels = displayMetrics.widthPixels * displayMetrics.heightPixels;
                // Capped at 2359296, which is 1536*1536.
                if (maxScreenPixels >= 2359296) {
                    maxScreenPixels = 2359296;
                }
            } else if (deviceYearClass >= 2012) {
                maxScreenPixels = displayMetrics.widthPixels * displayMetrics.heightPixels;
                // Capped at 1048576, which is 1024*1024.
                if (maxScreenPixels >= 1048576) {
                    maxScreenPixels = 1048576;
                }
            } else {
                // Fixed at 262144 (512*512) regardless of screen size.
                maxScreenPixels = 262144;
            }

            cachedMaxPixels = maxScreenPixels;
        } catch (Throwable e) {
            // Without the year class, the fallback is 1024*1024 whatever the screen size.
            cachedMaxPixels = 1024 * 1024;
        }

        return cachedMaxPixels;
    }
}
