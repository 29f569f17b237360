/*
 * Holds six request settings: button labels, rationale text, theme resource, request code and
 * permission names. They are set directly or read back from a Bundle by key. Five of the keys are
 * plain literals; the theme entry's key comes from resolveString, which rebuilds a string from an
 * encoded char array under a shared lock.
 */
package app;

import android.os.Bundle;
import android.view.ViewConfiguration;

public final class PermissionRequestArgs {
    private static long key = 5301404909483660954L;
    public String negativeButton;
    public String positiveButton;
    public String rationaleMessage;
    public int requestCode;
    public String[] permissions;
    public int themeResId;

    public PermissionRequestArgs(String positiveButton, String negativeButton, String rationaleMessage, int themeResId, int requestCode, String[] permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMessage = rationaleMessage;
        this.themeResId = themeResId;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public PermissionRequestArgs(Bundle bundle) {
        this.positiveButton = bundle.getString("positiveButton");
        this.negativeButton = bundle.getString("negativeButton");
        this.rationaleMessage = bundle.getString("rationaleMsg");
        // As with requestCode, an absent entry yields Bundle.getInt's default of 0.
        this.themeResId = bundle.getInt(resolveString(ViewConfiguration.getMaximumFlingVelocity() >> 16, new char[0]).intern());
        this.requestCode = bundle.getInt("requestCode");
        this.permissions = bundle.getStringArray("permissions");
    }

    // Decodes an encoded string; the first four decoded chars only seed the XOR.
    public static String resolveString(int i, char[] cArr) {
        String str;
        // CipherState's position and offset are static, so the lock keeps concurrent calls from
        // interleaving these loop counters.
        synchronized (CipherState.LOCK) {
            char[] cArr2 = CipherState.decode(key, cArr, i);
            CipherState.position = 4;
            while (CipherState.position < cArr2.length) {
                CipherState.offset = CipherState.position - 4;
                // Each char from index 4 on is XORed with one of the four seed chars (position %
                // 4) and with key times its distance past the seeds, truncated to 16 bits.
                cArr2[CipherState.position] = (char) ((int) ((long) ((cArr2[CipherState.position] ^ cArr2[CipherState.position % 4]) ^ (key * ((long) CipherState.offset)))));
                CipherState.position++;
            }
            // The four seed chars are dropped from the result, so the decoded array must hold at
            // least four chars.
            str = new String(cArr2, 4, cArr2.length - 4);
        }
        return str;
    }
}
