package o;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DeviceUtils implements DeviceCheck
{
    private static final List<String> SUPPORTED_DEVICES;
    
    static {
        SUPPORTED_DEVICES = new ArrayList<String>(Arrays.asList("sunfish", "bramble", "redfin"));
    }
    
    /**
     * The manufacturer must match exactly, case included; only the device name is lowercased
     * before the lookup.
     */
    public static boolean isGooglePixelDevice() {
        return "Google".equals(Build.MANUFACTURER) && DeviceUtils.SUPPORTED_DEVICES.contains(Build.DEVICE.toLowerCase(Locale.getDefault()));
    }
}
