/*
 * An input filter that accepts an edit only when the whole resulting text parses as an int no
 * greater than max. The class also carries a static runtime permission check.
 */
package o;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class IntRangeInputFilter implements InputFilter {

    private int max;

    /**
     * With this constructor max stays 0, so only text that parses to 0 or less gets through.
     */
    public IntRangeInputFilter() { }

    public IntRangeInputFilter(int max) {
        this.max = max;
    }

    @Override
    public final CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Need to adapt the new input to the previously typed string since the cursor
            // position (dstart and dend) refers to the old string and not to the new one.
            StringBuilder previousText = new StringBuilder(dest);
            // For example, dest "12" with the cursor at the end (dstart = dend = 2) and "3" typed
            // gives "123". With max 100 that edit is rejected.
            previousText.replace(dstart, dend, source.subSequence(start, end).toString());

            int input = Integer.parseInt(previousText.toString());
            if (input <= max)
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning null keeps the edit, and "" drops the inserted characters. Deleting all text
        // gives an unparsable empty string, yet the deletion still goes through because its
        // replacement was already empty.
        return "";
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Before API 23, permissions are granted at install time, so the check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        // Returns false at the first permission not granted. An empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public interface PermissionCallback {
    }

    public interface PermissionRequester extends ActivityCompat.OnRequestPermissionsResultCallback {
    }
}
