/*
 * Turns a parsed URI into a runnable command. create resolves a command type from the URI's scheme
 * and authority, builds the mapped subclass by reflection and stores the URI on it. Callers then
 * run execute with the source fragment. The subclass reads its arguments back from that stored
 * URI, either from an already-parsed map or by URL-decoding and JSON-parsing the query string. The
 * static addParam helpers edit the plain map form of a command instead, nesting parameters one
 * level deeper for runscript. create never returns null: any lookup or instantiation failure gives
 * an EmptyFunction.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.ErrorReporter;
import common.Logger;
import o.ParamEntry;
import o.PrireRoUri;

public abstract class PrireRoFunction {

    /**
     * Subclasses such as VibrateFunction declare their own TAG, which hides this one inside their
     * code.
     */
    protected static final String TAG = PrireRoFunction.class.getSimpleName();

    /**
     * newInstance needs each handler class to have an accessible no-argument constructor. If it is
     * missing, or anything else throws, the failure is logged and an EmptyFunction is returned
     * without setUri, so its mUri stays null.
     */
    public static PrireRoFunction create(PrireRoUri prireRoUri) {
        try {
            Class<? extends PrireRoFunction> classToInstantiate = PrireRoFunctionType.fromUri(prireRoUri).handlerClass;
            PrireRoFunction instance = classToInstantiate.newInstance();
            instance.setUri(prireRoUri);
            return instance;
        } catch (Exception e) {
            Logger.log(TAG, "Unable to instantiate class from the uri: " + prireRoUri);
            return new EmptyFunction();
        }
    }

    /**
     * Adds parameters to prirero function
     * @param prireRoFunction
     * @param param parameter to be added
     * @return modifying parametrized function
     */
    public static Map<String, Object> addParam(Map<String, Object> prireRoFunction, ParamEntry<String, Object> param) {
        // Wraps the single entry in a one-element list, which addParams only reads.
        return addParams(prireRoFunction, Collections.singletonList(param));
    }

    /**
     * Adds parameters to prirero function
     * @param prireRoFunction
     * @param params parameters to be added
     * @return modifying parametrized function
     */
    public static Map<String, Object> addParams(Map<String, Object> prireRoFunction, List<ParamEntry<String, Object>> params) {
        // A null map, a null list or an empty list leaves the map untouched and returns it as
        // passed, which may be null.
        if (prireRoFunction != null && params != null && !params.isEmpty()) {
            // The method value is compared case-insensitively and must be a String, because it is
            // cast before the comparison.
            boolean isParamsHasDualValue = prireRoFunction.get("method") != null && ((String) prireRoFunction.get("method")).equalsIgnoreCase("runscript");
            // runscript keeps its own parameters nested: {"method": "runscript", "params": {..., "params": {...}}}
            if (isParamsHasDualValue) {
                if (prireRoFunction.get("params") == null) {
                    prireRoFunction.put("params", new HashMap<String, Object>());
                }
                if (prireRoFunction.get("params") != null) {
                    // Existing "params" values must be HashMaps, since they are cast to HashMap
                    // here and again in the loop below.
                    HashMap<String, Object> paramsMap = (HashMap<String, Object>) prireRoFunction.get("params");
                    if ((HashMap<String, Object>) paramsMap.get("params") == null) {
                        paramsMap.put("params", new HashMap<String, Object>());
                    }
                }
            } else {
                if (prireRoFunction.get("params") == null) {
                    prireRoFunction.put("params", new HashMap<String, Object>());
                }
            }
            // Entries go in list order, so a later key overwrites an earlier one or an existing
            // value; for example a=1 then a=2 leaves a=2.
            for (ParamEntry<String, Object> param : params) {
                if (isParamsHasDualValue) {
                    ((HashMap<String, Object>) ((HashMap<String, Object>) prireRoFunction.get("params")).get("params")).put(param.key, param.value);
                } else {
                    ((HashMap<String, Object>) prireRoFunction.get("params")).put(param.key, param.value);
                }
            }
        }
        return prireRoFunction;
    }

    /**
     * Set once by create through setUri. It is null for the EmptyFunction fallback, which is why
     * every accessor checks it first.
     */
    protected PrireRoUri mUri;

    public abstract void execute(Fragment sourceFragment);

    /**
     * Returns null when there is no URI or neither params nor queryParams. On a conversion or
     * parse failure it returns a new default instance of the target class instead. It returns null
     * if that class cannot be instantiated; for example Map.class is an interface, so newInstance
     * throws InstantiationException.
     */
    public <T> T getParameters(Class<T> classOfDeserializedInstance) {
        if (mUri == null) return null;
        if (mUri.params != null || mUri.queryParams != null) {
            T result;
            try {
                ObjectMapper objectMapper = ObjectMapperFactory.getObjectMapper();
                String decodedString;
                // Already-parsed params win over queryParams when both are set.
                if (mUri.params != null) { // object already converted in PrireRoUri
                    result = objectMapper.convertValue(mUri.params, classOfDeserializedInstance);
                } else {
                    // The regex rewrites any percent sign not followed by two hex digits as %25,
                    // so URLDecoder does not throw on it. For example "50%off" becomes "50%25off"
                    // and decodes back to "50%off", while "%20" still decodes to a space.
                    // URLDecoder also turns '+' into a space.
                    decodedString = URLDecoder.decode(mUri.queryParams.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
                    result = objectMapper.readValue(decodedString, classOfDeserializedInstance);
                }
                return result;
            } catch (Exception e) {
                // The failure is reported rather than thrown, and control falls through to the
                // default-instance fallback below.
                showWarningLog("Failed to parse: " + mUri.queryParams + e.getMessage());
            }
            try {
                return classOfDeserializedInstance.newInstance();
            } catch (InstantiationException | IllegalAccessException ignored) {

            }
        }
        return null;
    }

    /**
     * Return function params as map
     * @return map of params
     */
    public Map<String, Object> getParameters() {
        // When params is set, the URI's own map is returned itself, not a copy.
        if (mUri == null) return null;
        if (mUri.params != null) {
            return mUri.params;
        }

        // Map.class cannot be instantiated, so a query string that fails to parse yields null
        // here, not an empty map.
        return getParameters(Map.class);
    }

    public PrireRoUri getUri() {
        return mUri;
    }

    protected void setUri(PrireRoUri uri) {
        mUri = uri;
    }

    /**
     * True only when the URI is flagged beforeStart and this is neither an OpenNav nor an Alert
     * function.
     */
    public boolean isBeforeStartFunctionWithoutUi() {
        // alert function always have UI
        if(this instanceof OpenNavFunction
                || this instanceof AlertFunction) {
            return false;
        }

        return mUri != null && mUri.beforeStart;
    }

    @Override
    public String toString() {
        return "PrireRoFunction{" +
                "mUri=" + mUri +
                '}';
    }


    /**
     * Maps an action name to its handler class. fromUri scans the entries in declaration order and
     * compares case-insensitively.
     */
    public enum PrireRoFunctionType implements Serializable {
        Alert("alert", AlertFunction.class),
        CloseFullScreen("closefullscreennav", CloseFullScreenNavFunction.class),
        CloseLastNav("closeLastNav", CloseLastNavFunction.class),
        Eval("eval", EvalFunction.class),
        /**
         * Resolved by class name when the enum is initialised. If the class is absent, the error
         * is reported and the action maps to EmptyFunction.
         */
        FlushReplications("flushreplications", functionClass("com.prirero.android.functions.FlushReplicationsFunction")),
        FlushWebViewsPool("flushwebviewspool", FlushWebViewsPoolFunction.class),
        HttpReq("httpreq", HttpReqFunction.class),
        NativeCall("nativecall", NativeCallFunction.class),
        OpenNav("opennav", OpenNavFunction.class),
        PresentNav("presentnav", PresentNavFunction.class),
        OpenEventsList("openeventslist", OpenEventsListFunction.class),
        OpenAppSettingsFunction("openappsettings", OpenAppSettingsFunction.class),
        OpenExternalUri("openexternaluri", OpenExternalUriFunction.class),
        PlaySound("playsound", PlaySoundFunction.class),
        SaveAttach("saveattach", SaveAttachFunction.class),
        ShowNav("shownav", ShowNavFunction.class),
        /**
         * SystemFunction and UnknownFunction share an empty stringValue, and this entry is
         * declared first. An empty action under the prirero scheme therefore resolves to
         * SystemFunction.
         */
        SystemFunction("", SystemFunction.class),
        Vibrate("vibrate", VibrateFunction.class),
        AddToCalendarFunction("nativecalendar", AddToCalendarFunction.class),
        AddContactFunction("nativeaddressbook", AddContactFunction.class),
        RunScriptFunction("runscript", RunScriptFunction.class),
        OpenDocumentFunction("opendocument", OpenDocumentFunction.class),
        SignalFunction("signalhandler", SignalFunction.class),
        StepsFunction("steps", StepsFunction.class),
        PostInAppNotificationFunction("postnotification", PostInAppNotificationFunction.class),
        ResetNavigation("resetnavigation", ResetNavigationFunction.class),
        ShowLegalRequirements("showlegalrequirements", ShowLegalRequirementsFunction.class),
        ShareExternal("shareexternal", ShareExternalFunction.class),
        Logout("logout", LogoutFunction.class),
        /**
         * The camel-case value still matches a lower-case authority because fromUri ignores case.
         */
        PictureInPicture("startPictureInPicturePreview", PictureInPictureFunction.class),
        ActivateEvent("activateevent", ActivateEventFunction.class),

        /**
         * The loop in fromUri stops at SystemFunction first, so this entry is returned only by the
         * explicit fallbacks.
         */
        UnknownFunction("", EmptyFunction.class) // This covers the unsupported command
        ;

        final String stringValue;
        final Class<? extends PrireRoFunction> handlerClass;

        /**
         * The function class of the given name; a function that is not in the build is handled as
         * an unsupported command.
         */
        private static Class<? extends PrireRoFunction> functionClass(String name) {
            try {
                return Class.forName(name).asSubclass(PrireRoFunction.class);
            } catch (ClassNotFoundException e) {
                ErrorReporter.report(e);
                return EmptyFunction.class;
            }
        }

        PrireRoFunctionType(String stringValue, Class<? extends PrireRoFunction> handlerClass) {
            this.stringValue = stringValue;
            this.handlerClass = handlerClass;
        }

        public final String getStringValue() {
            return stringValue;
        }

        protected static PrireRoFunctionType fromUri(PrireRoUri prireRoUri) {
            if (prireRoUri == null || prireRoUri.scheme == null) {
                return PrireRoFunctionType.UnknownFunction;
            }

            // Any non-prirero scheme is handed to the system regardless of its action.
            if(!prireRoUri.scheme.equalsIgnoreCase("prirero")) {
                return PrireRoFunctionType.SystemFunction;
            }

            String actionName = prireRoUri.authority;
            for (PrireRoFunctionType prireRoFunctionType : PrireRoFunctionType.values()) {
                if (prireRoFunctionType.stringValue.equalsIgnoreCase(actionName)) {
                    return prireRoFunctionType;
                }
            }
            return PrireRoFunctionType.UnknownFunction;
        }
    }

    /**
     * Routes warnings to ErrorReporter rather than Logger, so parse failures reach error
     * reporting.
     */
    public void showWarningLog(String errorMessage) {
        ErrorReporter.report(errorMessage);
    }
}
