/*
 * A static logging facade. A boolean flag controls whether a single CircularLogger is registered
 * with LoggerRegistry; the flag starts false when the class loads. loadLoggingPreference reads the
 * flag from default shared preferences under a key that decodeString builds at run time from the
 * char table set in initKey. Each log method forwards to the logger for its tag while holding the
 * class lock.
 */
package o;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PdfLog {

    /**
     * The char table that decodeString slices; the static block fills it before any decode can
     * run.
     */
    private static char[] encodedChars;

    /**
     * Changed only by updateLoggerRegistration, which also keeps the logger registration in step
     * with it.
     */
    private static boolean loggingEnabled = false;

    static void initKey() {
        char[] chars = new char[7];
        chars[0] = '0';
        chars[1] = 'h';
        chars[2] = 'p';
        chars[3] = '^';
        chars[4] = ']';
        chars[5] = 'k';
        chars[6] = 'm';
        encodedChars = chars;
    }

    private static LoggerRegistry.CircularLogger circularLogger;

    static {
        // Order matters here: the table is filled first, and circularLogger must exist before
        // updateLoggerRegistration checks it. With the flag false, that call can only remove the
        // logger, never add it.
        initKey();
        circularLogger = new LoggerRegistry.CircularLogger();
        updateLoggerRegistration(loggingEnabled);
    }

    /**
     * Indicate whether logging is enabled.
     */
    public static boolean isEnabled() {
        return loggingEnabled;
    }

    /**
     * Call this method to load logging preferences from current preference configuration.
     * This will update logging system accordingly.
     */
    public static void loadLoggingPreference() {
        // GlobalServices.appContext must hold a context before this is called, because it is
        // dereferenced directly.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GlobalServices.appContext.getApplicationContext());
        // The key comes from offset 0 and length 7, with no subtraction; a rotation of 7 over 7
        // chars leaves the order unchanged. A missing preference reads as false.
        updateLoggerRegistration(preferences.getBoolean(decodeString(false, new byte[]{1, 1, 0, 0, 1, 0, 0}, new int[]{0, 7, 0, 7}).intern(), false));
    }

    /**
     * Registers the logger when {@code enabled} is {@code true} and removes it otherwise.
     */
    private static void updateLoggerRegistration(Boolean enabled) {
        // The Boolean argument is unboxed here, so passing null would throw a
        // NullPointerException.
        loggingEnabled = enabled;

        // The contains check makes repeated calls harmless: enabling twice adds the logger once,
        // and disabling when it is absent does nothing.
        boolean loggerRegistered = LoggerRegistry.getLoggers().contains(circularLogger);
        if (enabled) {
            if (!loggerRegistered) {
                LoggerRegistry.addLogger(circularLogger);
            }
        } else {
            if (loggerRegistered) {
                LoggerRegistry.removeLogger(circularLogger);
            }
        }
    }

    /**
     * Every log method locks PdfLog.class, so calls from different threads run one at a time, and
     * each call looks up the logger for its tag again.
     */
    public static void logDebug(String tag, String msg) {
        synchronized (PdfLog.class) {
            LoggerRegistry.getLogger(tag).d(msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        synchronized (PdfLog.class) {
            LoggerRegistry.getLogger(tag).v(msg);
        }
    }

    public static void logError(String tag, String msg, Exception exception) {
        synchronized (PdfLog.class) {
            LoggerRegistry.getLogger(tag).e(exception, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        synchronized (PdfLog.class) {
            LoggerRegistry.getLogger(tag).i(msg);
        }
    }

    public static void logWarning(String tag, String msg, Exception exception) {
        synchronized (PdfLog.class) {
            LoggerRegistry.getLogger(tag).w(exception, msg);
        }
    }

    /**
     * A call with an Exception argument selects the Exception overload; any other Throwable lands
     * here.
     */
    public static void logWarning(String tag, String msg, Throwable thr) {
        synchronized (PdfLog.class) {
            LoggerRegistry.getLogger(tag).w(thr, msg);
        }
    }

    public static void logWtf(String tag, String msg) {
        synchronized (PdfLog.class) {
            LoggerRegistry.getLogger(tag).wtf(msg);
        }
    }

    public static void logDebug(String tag, String msg, Exception exception) {
        synchronized (PdfLog.class) {
            LoggerRegistry.getLogger(tag).d(exception, msg);
        }
    }

    public static void logDebug(String tag, String msg, Throwable thr) {
        synchronized (PdfLog.class) {
            LoggerRegistry.getLogger(tag).d(thr, msg);
        }
    }

    // Decodes a string from the encoded character table.
    private static String decodeString(boolean reverse, byte[] bits, int[] params) {
        String s;
        // The lock is needed because DecodeState.index is a shared static loop counter, and
        // concurrent decodes would corrupt each other's progress.
        synchronized (DecodeState.lock) {
            // The params are read as offset into the table, char count, amount to subtract, and
            // rotation count.
            int offset = params[0];
            int numChar = params[1];
            int offsetAdd = params[2];
            int rotate = params[3];
            char[] temp;
            char[] charEncoded = encodedChars;
            char[] charEncoded2 = new char[numChar];
            // Throws IndexOutOfBoundsException if offset plus numChar runs past the end of the
            // table.
            System.arraycopy(charEncoded, offset, charEncoded2, 0, numChar);

            if (bits != null) {
                char[] temp2 = new char[numChar];
                DecodeState.index = 0;
                char tempChar = (char) 0;
                // Each output char is twice the input char plus its bit, minus the previous output
                // char, which starts at 0. For example, inputs 3 and 5 with bits 1 and 0 give 7,
                // then 10 - 7 = 3. bits needs at least numChar entries.
                while (DecodeState.index < numChar) {
                    if (bits[DecodeState.index] == 1) {
                        temp2[DecodeState.index] = (char) ((charEncoded2[DecodeState.index] << 1) + 1 - tempChar);
                    } else {
                        temp2[DecodeState.index] = (char) ((charEncoded2[DecodeState.index] << 1) - tempChar);
                    }
                    tempChar = temp2[DecodeState.index];
                    DecodeState.index++;
                }
                charEncoded2 = temp2;
            }

            // A left rotation by rotate places; for example, "abcde" rotated by 2 becomes "cdeab".
            // rotate must not exceed numChar.
            if (0 < rotate) {
                temp = new char[numChar];
                System.arraycopy(charEncoded2, 0, temp, 0, numChar);
                System.arraycopy(temp, 0, charEncoded2, numChar - rotate, rotate);
                System.arraycopy(temp, rotate, charEncoded2, 0, numChar - rotate);
            }

            // Reverses the order of the chars after the rotation.
            if (reverse) {
                temp = new char[numChar];
                DecodeState.index = 0;
                while (DecodeState.index < numChar) {
                    temp[DecodeState.index] = charEncoded2[(numChar - DecodeState.index) - 1];
                    DecodeState.index++;
                }
                charEncoded2 = temp;
            }

            // Subtracts params[2] from every char; char arithmetic wraps modulo 65536 instead of
            // failing.
            if (0 < offsetAdd) {
                DecodeState.index = 0;
                while (DecodeState.index < numChar) {
                    charEncoded2[DecodeState.index] = (char) (charEncoded2[DecodeState.index] - params[2]);
                    DecodeState.index++;
                }
            }

            // A new String is built from the array, and the caller interns it before using it as
            // the preference key.
            s = new String(charEncoded2);
        }
        return s;
    }
}
