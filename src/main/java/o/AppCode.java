package o;

import java.security.SecureRandom;

/**
 * The code of an app-lock reset request and the app it was made for. It is kept as text,
 * "appId:code", until the reset link brings the code back.
 */
public final class AppCode {
    private static final String DIGITS = "0123456789";
    private static final int LENGTH = 8;

    public final String appId;
    public final String code;

    /**
     * A new random code for this app.
     */
    public AppCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            builder.append(DIGITS.charAt(random.nextInt(DIGITS.length())));
        }
        appId = MainApplication.instance.getAppId();
        code = builder.toString();
    }

    /**
     * Reads a code kept by toString.
     */
    public AppCode(String stored) {
        int separator = stored.lastIndexOf(':');
        appId = separator < 0 ? "" : stored.substring(0, separator);
        code = stored.substring(separator + 1);
    }

    @Override
    public String toString() {
        return appId + ":" + code;
    }
}
