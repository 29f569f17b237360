/*
 * Declares a single conversion that builds a JsonEntity from a JsonEntityContext and JSONObject.
 */
package o;

import org.json.JSONException;
import org.json.JSONObject;

interface JsonWritable {
    JsonEntity toJson(JsonEntityContext context, JSONObject jsonObject) throws JSONException;
}
