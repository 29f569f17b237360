/*
 * Answers network questions for the app through Android system services reached via
 * MainApplication.instance: connectivity, local IP address, Wi-Fi MAC address, and which auth
 * headers a request may carry. Connectivity is cached in a static field that isConnected fills
 * lazily and setConnected overwrites or clears. The local IP comes from the Wi-Fi connection
 * first, and falls back to scanning network interfaces for a non-loopback IPv4 address. Auth
 * headers come from a PrireRoEvent and are given for a URL only when it sits under the event's
 * node URL; otherwise an empty unmodifiable map is returned.
 */
package o;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prirero.android.domain.data.model.PrireRoEvent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.regex.Pattern;

import common.Logger;

public final class NetworkUtils {
    private static final Pattern IPV4_PATTERN = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    /**
     * Null means unknown, so the next isConnected call queries the system; setConnected(null) puts
     * it back into that state.
     */
    private static Boolean cachedConnected = null;

    /**
     * Queries the system on every call and ignores the cache; false when there is no active
     * network or it is not connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) MainApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    // Returns the cached state, querying the system only on first use
    public static boolean isConnected() {
        if (cachedConnected == null)  {
            cachedConnected = isNetworkConnected();
        }

        return cachedConnected;
    }

    /**
     * Overwrites the cache without asking the system, so isConnected returns this value until it
     * is set again.
     */
    public static void setConnected(Boolean connected) {
        cachedConnected = connected;
    }

    /**
     * Gives null when Wi-Fi is off, when there is no connection info, or when the conversion
     * throws, and getLocalIpAddress then falls back to the interface scan.
     */
    private static String getWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) MainApplication.instance.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo() != null) {
            try {
                int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

                InetAddress inetAddress = intToInetAddress(ipAddress);
                return inetAddress.getHostAddress();
            } catch (Exception e) {
                Logger.logException(e, "Unable to fetch IP address from WifiManager!");
                return null;
            }
        } else {
            return null;
        }
    }

    public static String getLocalIpAddress() {
        String wifiIp = getWifiIpAddress();

        if (wifiIp == null) {
            return getIpAddressFromInterfaces();
        } else {
            return wifiIp;
        }
    }

    /**
     * Returns the first non-loopback address whose text is IPv4, in the order the system lists
     * interfaces and their addresses. Returns an empty string when none matches or when listing
     * fails.
     */
    private static String getIpAddressFromInterfaces() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        if (IPV4_PATTERN.matcher(ipAddress).matches()) {
                            Logger.debug("Local IP Address: " + inetAddress.getHostAddress());
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.warn("Failed getting local ip address: " + ex);
        }
        return "";
    }

    /**
     * A null event yields an empty unmodifiable map rather than null.
     */
    public static Map<String, String> getAuthHeaders(PrireRoEvent event) {
        return event != null ? event.getServerAuthHeaders() : Collections.<String, String>unmodifiableMap(Collections.<String, String>emptyMap());
    }

    // Auth headers are only returned for URLs on the event's node (https or http)
    public static Map<String, String> getAuthHeaders(String url, PrireRoEvent event) {
        boolean urlValid = false;

        if (url != null && event != null) {
            boolean httpUrl = startsWithBaseUrl(url, event.getNodeUrl());
            // The first check uses the node URL as given. This one turns a leading "http://" into
            // "https://", so an https URL still matches a node configured as http.
            boolean httpsUrl = startsWithBaseUrl(url, event.getNodeUrl().replaceFirst("^http://", "https://"));

            if (httpUrl || httpsUrl) {
                urlValid = true;
            }
        }

        // urlValid is only set inside the non-null event branch, so a true urlValid always returns
        // the event's headers; every other case returns an empty unmodifiable map.
        return urlValid ? event != null ? event.getServerAuthHeaders() : Collections.<String, String>unmodifiableMap(Collections.<String, String>emptyMap()) : Collections.<String, String>unmodifiableMap(Collections.<String, String>emptyMap());
    }

    /**
     * Matches only at a path boundary. With base h/api, the URLs h/api, h/api/x, h/api?q and
     * h/api#f pass, but h/apiv2 fails because the character after the base is v. A base ending in
     * / accepts any URL with that prefix.
     */
    private static boolean startsWithBaseUrl(String url, String baseUrl) {
        if (!url.startsWith(baseUrl)) {
            return false;
        }
        if (baseUrl.endsWith("/") || url.length() == baseUrl.length()) {
            return true;
        }
        char next = url.charAt(baseUrl.length());
        return next == '/' || next == '?' || next == '#';
    }

    /**
     * Gives null when Wi-Fi is disabled; otherwise returns whatever the connection info reports as
     * the MAC address.
     */
    public static String getWifiMacAddress() {
        final WifiManager wifiManager = (WifiManager) MainApplication.instance.getSystemService(Context.WIFI_SERVICE);

        boolean macSupported = wifiManager.isWifiEnabled();

        if (macSupported) {
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();

            return connectionInfo.getMacAddress();
        } else {
            return null;
        }
    }

    // The int from WifiInfo holds the address in little-endian byte order
    private static InetAddress intToInetAddress(int hostAddress) {
        // Takes the lowest byte first, so 0x0100A8C0 yields the bytes C0 A8 00 01, which is
        // 192.168.0.1.
        byte[] addressBytes = { (byte)(0xff & hostAddress),
                (byte)(0xff & (hostAddress >> 8)),
                (byte)(0xff & (hostAddress >> 16)),
                (byte)(0xff & (hostAddress >>> 24)) };

        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            // getByAddress only throws this for an array of illegal length, and this array always
            // holds four bytes, so the branch cannot be reached.
            throw new AssertionError();
        }
    }
}
