/*
 * Renders Mustache templates using a shared cache of compiled templates, and applies rendering
 * recursively to maps and collections, covering keys and string values. Missing variables render
 * as empty text, and any failure is logged and turned into an empty string.
 */
package o;

import android.text.TextUtils;

import com.prirero.android.helpers.CouchTyper;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;
import com.prirero.android.utils.DoNotRenderValues;
import com.prirero.android.utils.RenderValues;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import common.Logger;

public final class TemplateRenderer {
    /**
     * Keyed by template text; entries are never removed, so every distinct template stays
     * compiled.
     */
    private static ConcurrentMap<String, Template> cache;
    private static final String TAG;

    static {
        TAG = TemplateRenderer.class.getSimpleName();
        cache = new ConcurrentHashMap<>(500);
    }

    private TemplateRenderer() {
        super();
    }

    public static String render(String template, Object vars) {
        // An identity check against the marker object returns the template unrendered.
        if(vars == DoNotRenderValues.INSTANCE) {
            return template;
        }

        try {
            if(TextUtils.isEmpty(template)) {
                return "";
            }

            Template compiled = null;
            // Two threads that miss at once may both compile and put; either compiled copy renders
            // the same output.
            if(!TemplateRenderer.cache.containsKey(template)) {
                compiled = Mustache.compiler().defaultValue("").compile(template);
                TemplateRenderer.cache.put(template, compiled);
            }
            else {
                compiled = TemplateRenderer.cache.get(template);
            }

            return compiled.execute(vars);
        }
        catch(Exception e) {
            // Errors from compiling or executing are logged with the template text and yield an
            // empty string instead of throwing.
            Logger.log(TemplateRenderer.TAG, "Failed to execute template:" + template + " error: " + e.getMessage());
            return "";
        }
    }

    public static String render(String template, String variableName, String value) {
        RenderValues renderValues = new RenderValues();
        renderValues.put(variableName, value);
        return TemplateRenderer.render(template, renderValues);
    }

    public static String render(String template, Map<String, Object> values, RenderValues missingRenderValues) {
        // Here template is a key: the map's value under it is converted to a string and rendered
        // with missingRenderValues.
        return TemplateRenderer.render(CouchTyper.toStringValue(values.get(template)), missingRenderValues);
    }

    public static Map<String, Object> renderMap(Map<String, Object> map, Object vars) {
        Map<String, Object> result = new LinkedHashMap<>(map.size());
        for(Map.Entry<String, Object> item: map.entrySet()) {
            // Keys and values are both rendered; rendered keys that collide overwrite earlier
            // entries, and LinkedHashMap keeps the source iteration order.
            result.put(TemplateRenderer.render(item.getKey(), vars), TemplateRenderer.renderValue(item.getValue(), vars));
        }

        return result;
    }

    private static Object renderValue(Object value, Object vars) {
        if(!(value instanceof Map)) {
            if(!(value instanceof Collection)) {
                // Strings and null are rendered, null becoming the text "null" via String.valueOf;
                // numbers and other types pass through unchanged.
                if(value instanceof String || value == null) {
                    value = TemplateRenderer.render(String.valueOf(value), vars);
                }
            }
            else {
                value = TemplateRenderer.renderCollection(((Collection)value), vars);
            }
        }
        else {
            value = TemplateRenderer.renderMap(((Map)value), vars);
        }

        return value;
    }

    private static Object renderCollection(Collection<Object> collection, Object vars) {
        // Every collection, including a set, comes back as an ArrayList in iteration order.
        List result = new ArrayList(collection.size());
        for(Object item: collection) {
            result.add(TemplateRenderer.renderValue(item, vars));
        }

        return result;
    }
}
