/*
 * Describes an action as scheme, authority and parameters, built from a URI string or a map, and
 * turns it into a PrireRoFunction. Both builders catch any exception, log it and return an
 * EmptyPrireRoUri. Its function is an EmptyFunction carrying that descriptor, rather than one made
 * by PrireRoFunction.create. The string builder leaves params null and keeps only the raw query
 * text.
 */
package o;

import android.net.Uri;

import com.prirero.android.functions.EmptyFunction;
import com.prirero.android.functions.PrireRoFunction;
import com.prirero.android.helpers.CouchTyper;

import java.util.Map;
import common.Logger;

public class PrireRoUri {

    private static String TAG = "PrireRoUri";

    public String authority;

    public boolean beforeStart;

    /**
     * Set for "presentnav": the nav document opens full screen.
     */
    public boolean isFullScreen;

    /**
     * Raw text after the first '?', trimmed but not decoded or split into pairs.
     */
    public String queryParams;

    public Map<String, Object> params;

    public Uri rootUri;

    public String scheme;

    /**
     * beforeStart is also set on the empty fallback when parsing fails.
     */
    public static PrireRoUri parse(String uriStr, boolean beforeStart) {
        PrireRoUri uri = parse(uriStr);
        uri.beforeStart = beforeStart;
        return uri;
    }

    public static PrireRoUri parse(String uriStr) {
        // A null string also lands in the catch below and yields the empty fallback.
        try {
            Uri rootUri = Uri.parse(uriStr);
            int i = uriStr.indexOf("?");
            String queryParamsStr = null;

            if (i > 0) {
                queryParamsStr = uriStr.substring(i + 1);
            }

            PrireRoUri prireRoUri = new PrireRoUri();
            prireRoUri.rootUri = rootUri;
            prireRoUri.scheme = rootUri.getScheme();
            prireRoUri.authority = rootUri.getAuthority();
            prireRoUri.queryParams = queryParamsStr == null ? null : queryParamsStr.trim();
            return prireRoUri;
        } catch (Exception ex) {
            Logger.error(TAG, "Caught exception while trying to parse uri", ex);
            return new EmptyPrireRoUri();
        }
    }

    /**
     * The scheme is fixed to "prirero", "method" becomes the authority and "params" becomes params;
     * rootUri and queryParams stay null.
     */
    public static PrireRoUri fromMap(Map uri) {
        // A null map, or a lookup or conversion that throws, yields the empty fallback.
        try {
            PrireRoUri prireRoUri = new PrireRoUri();
            prireRoUri.scheme = "prirero";
            prireRoUri.authority = CouchTyper.toStringValue(uri.get("method"));
            prireRoUri.params = CouchTyper.toMap(uri.get("params"));

            return prireRoUri;
        } catch (Exception ex) {
            Logger.error(TAG, "Caught exception while trying to parse uri", ex);
            return new EmptyPrireRoUri();
        }
    }

    public PrireRoFunction toPrireRoFunction() {
        return PrireRoFunction.create(this);
    }

    static final class EmptyPrireRoUri extends PrireRoUri {
        @Override
        public final PrireRoFunction toPrireRoFunction() {
            return new EmptyFunction() {
                {
                    // The instance initializer attaches this empty descriptor, so the returned
                    // function still carries the input that failed.
                    setUri(EmptyPrireRoUri.this);
                }
            };
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PrireRoUri{");
        sb.append("mAuthority='").append(authority).append('\'');
        sb.append(", mBeforeStart=").append(beforeStart);
        sb.append(", mQueryParams='").append(queryParams).append('\'');
        sb.append(", mParams=").append(params);
        sb.append(", mRootUri=").append(rootUri);
        sb.append(", mScheme='").append(scheme).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
