package com.prirero.android.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The values a template ({{name}}) is rendered with: the shared values every template sees
 * (written with {@link #putDefault}), then the values given to this instance, which win.
 */
public class RenderValues extends LinkedHashMap<String, Object> implements Serializable {

    private static final long serialVersionUID = -5293146021709364925L;

    /**
     * The shared values, such as the device's ip_address.
     */
    public static final Map<String, Object> defaultValues = new ConcurrentHashMap<>();

    public RenderValues() {
        super(defaultValues);
    }

    public RenderValues(Map<String, ?> values) {
        this();
        if (values != null) {
            putAll(values);
        }
    }

    /**
     * Sets a shared value for every RenderValues made from now on; null removes it.
     */
    public static void putDefault(String key, Object value) {
        if (value == null) {
            defaultValues.remove(key);
        } else {
            defaultValues.put(key, value);
        }
    }
}
