/*
 * Returns an OptionalValue holding a license string, or empty when none is found. call lets this
 * run as a Callable and delegates to loadLicense. loadLicense needs the app's manifest metadata
 * bundle to be present, but the string it returns is built by decode from the static table and
 * numeric arguments, not read from that bundle. decode keeps its working state in the shared
 * DecodeState fields and holds DecodeState.lock for the whole build, so concurrent calls cannot
 * mix their characters.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.pspdfkit.utils.PdfLog;

import java.util.concurrent.Callable;

import kotlin.text.StringsKt;

import shared.DecodeState;
import shared.OptionalValue;

final class LicenseLoader<V> implements Callable {
    /**
     * The offsets below are added to decode's arguments and table indexes.
     */
    private static int lengthOffset = 626836572;
    private static int flowState = 1;
    private static int flowSeed;
    /**
     * decode reads encodedBytes when it is set and falls back to encodedShorts otherwise.
     */
    private static short[] encodedShorts;
    private static int charOffset = -1073358745;
    private static byte[] encodedBytes;
    private static int indexOffset;
    final Context context;

    static {
        // Fills the byte table once, when the class loads. Any failure is rethrown unwrapped
        // through sneakyThrow, so class initialisation fails.
        try {
            byte[] bytes = new byte[575];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, bytes, 0, 575);
            encodedBytes = bytes;
            indexOffset = 1492610544;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    LicenseLoader(Context context) {
        this.context = context;
    }

    @Override
    public final Object call() {
        int state = flowSeed + 97;
        flowState = state % 128;
        OptionalValue<String> instance;
        // Obfuscation branch: flowSeed is never changed, so this path is not taken.
        if ((state % 2 == 0 ? 0 : 1) != 1) {
            instance = loadLicense();
            try {
                ((LicenseLoader) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            // Exceptions from loadLicense reach the caller of call unchanged.
            try {
                instance = loadLicense();
            } catch (Exception e) {
                throw e;
            }
        }
        return instance;
    }

    public final OptionalValue<String> loadLicense() {
        int state = flowSeed + 53;
        flowState = state % 128;
        int parity = state % 2;
        String license = null;
        int emptyFlag = 0;
        PackageItemInfo applicationInfo;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which makes the returned info carry its
            // metaData bundle.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
        } catch (PackageManager.NameNotFoundException e) {
            PdfLog.e("PSPDFKit.LicenseUtils", e, "Error trying to extract PSPDFKit license from AndroidManifest.xml");
            // A missing package is logged and treated as having no license.
            applicationInfo = null;
        }
        // Both the application info and its metaData must be non-null; otherwise license stays
        // null and the result is empty.
        if ((applicationInfo != null ? 55 : 45) == 55 && (applicationInfo.metaData != null ? 81 : 76) == 81) {
            int innerState = flowSeed + 91;
            flowState = innerState % 128;
            int innerParity = innerState % 2;
            license = decode(Color.green(0) + 1073358844, View.getDefaultSize(0, 0) - 626835996,
                    (short) View.MeasureSpec.getSize(0), (byte) TextUtils.getOffsetAfter("", 0),
                    -1492610544 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern();
        }
        // Null or blank text, including whitespace only, gives an empty OptionalValue.
        return ((license != null ? 0 : 1) == 1 || StringsKt.isBlank(license) ? 1 : emptyFlag) != 0 ? OptionalValue.empty()
                : OptionalValue.of(license);
    }

    // Decodes an obfuscated string from the encoded table, reading it backwards from the computed index.
    private static String decode(int firstChar, int length, short delta, byte key, int offset) {
        String result;
        synchronized (DecodeState.lock) {
            StringBuilder stringBuilder = new StringBuilder();
            // A count of -1 means the length is read from the table itself, at indexOffset +
            // offset.
            int count = length + lengthOffset;
            int noExtra = 0;
            int lengthFromTable;
            if (count == -1) {
                lengthFromTable = 1;
            } else {
                lengthFromTable = 0;
            }
            if (lengthFromTable != 0) {
                if (encodedBytes != null) {
                    count = (byte) (encodedBytes[indexOffset + offset] + lengthOffset);
                } else {
                    count = (short) (encodedShorts[indexOffset + offset] + lengthOffset);
                }
            }
            // A count of zero or less produces an empty string.
            if (count > 0) {
                DecodeState.index = offset + count - 2 + indexOffset + (lengthFromTable != 0 ? 1 : noExtra);
                DecodeState.key = key;
                DecodeState.current = (char) (firstChar + charOffset);
                stringBuilder.append(DecodeState.current);
                DecodeState.previous = DecodeState.current;
                DecodeState.counter = 1;
                while (DecodeState.counter < count) {
                    if (encodedBytes != null) {
                        byte value = encodedBytes[DecodeState.index--];
                        // Each character is the previous character plus the next table entry,
                        // shifted by delta and XORed with key, so the entries hold differences
                        // rather than characters.
                        DecodeState.current = (char) (DecodeState.previous
                                + ((byte) (value + delta) ^ DecodeState.key));
                    } else {
                        short value = encodedShorts[DecodeState.index--];
                        DecodeState.current = (char) (DecodeState.previous
                                + ((short) (value + delta) ^ DecodeState.key));
                    }
                    stringBuilder.append(DecodeState.current);
                    DecodeState.previous = DecodeState.current;
                    DecodeState.counter++;
                }
            }
            result = stringBuilder.toString();
        }
        return result;
    }

    /**
     * The unchecked generic cast lets a checked Throwable be thrown without being declared. The
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns Object's identity hash code, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
