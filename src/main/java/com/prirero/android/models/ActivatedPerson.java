/*
 * Holds a person record built from a raw key-value map. newInstance copies the known keys into
 * typed fields, using defaults for missing keys, and keeps the whole map by reference.
 * mapRepresentation returns that map, and the auth-key and private-key setters write into it.
 * updateInstance merges new values into the map and builds a fresh instance from the result. The
 * Jackson annotations bind the same JSON names and ignore unknown properties.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.api.PrireRoDocument;

import java.util.HashMap;
import java.util.Map;

import common.ErrorReporter;

/**
 * Represents a user in activation
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivatedPerson extends PrireRoDocument {

    @JsonProperty("fname")
    private String fName;

    @JsonProperty("fp_status")
    private String fpStatus;

    @JsonProperty("lname")
    private String lName;

    @JsonProperty("do_not_track")
    private boolean doNotTrack;

    /**
     * newInstance sets this to an empty HashMap when "_ext" is missing or not a map.
     */
    @JsonProperty("_ext")
    private Map<String, Object> activatedPersonExtensionsMap;
    /**
     * Only newInstance or setActivatedPersonMap fill this. It holds the caller's map itself, so
     * setServerAuthKey, setPrivateKey and updateInstance change that same map.
     */
    @JsonIgnore
    private Map<String, Object> activatedPersonMap;

    @JsonProperty("email")
    private String email;

    private ActivatedPerson() {
    }

    public static ActivatedPerson newInstance(Map activatedPersonMap) {
        ActivatedPerson activatedPerson = new ActivatedPerson();
        // id and revision are inherited fields. A missing "_id" gives "", but a missing "_rev"
        // gives null.
        activatedPerson.id = getStringValueOrDefault(activatedPersonMap, "_id", "");
        activatedPerson.revision = getStringValueOrDefault(activatedPersonMap, "_rev", null);
        activatedPerson.fName = getStringValueOrDefault(activatedPersonMap, "fname", "");
        activatedPerson.fpStatus = getStringValueOrDefault(activatedPersonMap, "fp_status", "");
        activatedPerson.lName = getStringValueOrDefault(activatedPersonMap, "lname", "");
        // A "do_not_track" value that is not a Boolean, such as the string "true", is reported and
        // falls back to false.
        activatedPerson.doNotTrack = getBooleanValueOrDefault(activatedPersonMap, "do_not_track", false);
        activatedPerson.email = getStringValueOrDefault(activatedPersonMap, "email", "");

        activatedPerson.activatedPersonExtensionsMap = getMapValueOrDefault(
                activatedPersonMap,
                "_ext",
                new HashMap<>()
        );
        activatedPerson.setActivatedPersonMap(activatedPersonMap);
        return activatedPerson;
    }

    public static String getStringValueOrDefault(Map map, Object key, String defaultValue) {
        // A missing key and a key mapped to null both return the default. Any other value goes
        // through String.valueOf, so the number 42 becomes "42".
        if (map.containsKey(key) && map.get(key) != null) {
            return String.valueOf(map.get(key));
        } else {
            return defaultValue;
        }
    }

    public static Boolean getBooleanValueOrDefault(Map map, Object key, Boolean defaultValue) {
        try {
            if (map.containsKey(key) && map.get(key) != null) {
                // A wrong type fails at this cast; the exception is caught, reported, and the
                // default is returned.
                return (Boolean) map.get(key);
            }
        } catch (ClassCastException e) {
            ErrorReporter.report(e);
        }
        return defaultValue;
    }

    public static Map getMapValueOrDefault(Map map, Object key, Map defaultValue) {
        try {
            if (map.containsKey(key) && map.get(key) != null) {
                // Only the outer type is checked; the map's keys and values are not.
                return (Map) map.get(key);
            }
        } catch (ClassCastException e) {
            ErrorReporter.report(e);
        }
        return defaultValue;
    }

    public static ActivatedPerson updateInstance(ActivatedPerson documentToUpdate, Map values)
            throws NullPointerException {

        if (documentToUpdate == null || values == null) {
            throw new NullPointerException("documentToUpdate or values are NULL");
        }

        // putAll writes into the existing document's own map, so the old instance's map sees the
        // new values too. Keys in values override existing ones. For example, fname "Ann" merged
        // with {fname: "Bo"} gives a new instance whose fName is "Bo".
        final Map<String, Object> activatedPersonMap = documentToUpdate.mapRepresentation();
        activatedPersonMap.putAll(values);

        return ActivatedPerson.newInstance(activatedPersonMap);
    }

    public Map<String, Object> mapRepresentation() {
        return activatedPersonMap;
    }

    public boolean isDoNotTrack() {
        return doNotTrack;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Reads the map at call time, so it reflects later writes and merges. getEmail instead returns
     * the value captured when the instance was built.
     */
    public String getVaultEmail() {
        return getStringValueOrDefault(activatedPersonMap, "email", "");
    }

    public String getFName() {
        return fName;
    }

    public String getFpStatus() {
        return fpStatus;
    }

    public String getLName() {
        return lName;
    }

    public Map<String, Object> getActivatedPersonExtensionsMap() {
        return activatedPersonExtensionsMap;
    }

    /**
     * Replaces only the typed field; the "_ext" entry in the map stays unchanged.
     */
    public void setActivatedPersonExtensionsMap(Map activatedPersonExtensionsMap) {
        this.activatedPersonExtensionsMap = activatedPersonExtensionsMap;
    }

    public void setServerAuthKey(String serverAuthKey) {
        // Goes only into the map; no typed field holds it.
        this.activatedPersonMap.put("auth_key", serverAuthKey);
    }

    public void setPrivateKey(String privateKey) {
        this.activatedPersonMap.put("private_key", privateKey);
    }

    public void setActivatedPersonMap(Map activatedPersonMap) {
        this.activatedPersonMap = activatedPersonMap;
    }
}
