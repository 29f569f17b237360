/*
 * Declares a single operation that maps one JSONObject to another.
 */
package o;

import org.json.JSONObject;

public interface JsonTransform {
    JSONObject transform(JSONObject json);
}
