/*
 * The app's configuration, loaded once at start from the asset config.json by init(Context):
 *   { "base_url": "http://localhost:8790/",
 *     "config": { "attrs/colorScheme": "#40A1F8", ... },        -> config_map
 *     "api":    { "comment/comment_url": "comment?a=list", ... } -> api_map
 *     "modules": [ { "sign", "module_id", "name", "icon", "outlink", "attrs": {..}, "api": {..} } ] }
 * A module's data map holds its plain keys, every attr as "attrs/<key>" and every api as
 * "api/<key>"; its api map holds the api values keyed "<key>". Nested objects inside "config" and
 * "api" are flattened the same way ("attrs": {"a": "1"} becomes "attrs/a"). The getMulti* helpers
 * read a value from such a map with a default, as a string, a colour or a number. getUrl turns a
 * configured (relative) url into a full one, prefixing base_url, which the System property
 * "factory.base_url" overrides.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ConfigureUtils {
    private static final String TAG = "ConfigureUtils";
    public static final String CONFIG_ASSET = "config.json";
    public static final String BASE_URL_PROPERTY = "factory.base_url";

    /** App-wide settings ("config" of the asset). */
    public static Map<String, String> config_map = new HashMap<>();
    /** App-wide api urls ("api" of the asset). */
    public static Map<String, String> api_map = new HashMap<>();

    private static String base_url = "";
    private static List<Map<String, String>> modules = Collections.emptyList();
    private static Map<String, Map<String, String>> moduleDataBySign = new HashMap<>();
    private static Map<String, Map<String, String>> apiDataBySign = new HashMap<>();

    /**
     * Reads assets/config.json; a missing or broken asset leaves an empty configuration (logged).
     * Calling it again replaces the previous configuration.
     */
    public static synchronized void init(Context context) {
        String json = "";
        try {
            json = readAsset(context, CONFIG_ASSET);
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + CONFIG_ASSET, e);
        }
        load(json);
        try {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            if (label != null) {
                Variable.APP_NAME = label.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "no application label", e);
        }
    }

    /**
     * Replaces the configuration with the one in json (the asset's text); broken JSON leaves an
     * empty configuration (logged).
     */
    private static synchronized void load(String json) {
        Map<String, String> config = new HashMap<>();
        Map<String, String> api = new HashMap<>();
        List<Map<String, String>> moduleList = new ArrayList<>();
        Map<String, Map<String, String>> dataBySign = new HashMap<>();
        Map<String, Map<String, String>> apisBySign = new HashMap<>();
        String base = "";
        try {
            JSONObject root = new JSONObject(json);
            base = root.optString("base_url", "");
            flatten("", root.optJSONObject("config"), config);
            flatten("", root.optJSONObject("api"), api);
            JSONArray array = root.optJSONArray("modules");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject module = array.optJSONObject(i);
                if (module == null) {
                    continue;
                }
                Map<String, String> data = new LinkedHashMap<>();
                Map<String, String> moduleApi = new LinkedHashMap<>();
                Iterator<String> keys = module.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if ("attrs".equals(key) && module.optJSONObject(key) != null) {
                        flatten("attrs/", module.optJSONObject(key), data);
                    } else if ("api".equals(key) && module.optJSONObject(key) != null) {
                        flatten("", module.optJSONObject(key), moduleApi);
                    } else {
                        data.put(key, valueOf(module.opt(key)));
                    }
                }
                for (Map.Entry<String, String> entry : moduleApi.entrySet()) {
                    data.put("api/" + entry.getKey(), entry.getValue());
                }
                String sign = data.get("sign");
                moduleList.add(data);
                if (!TextUtils.isEmpty(sign)) {
                    dataBySign.put(sign, data);
                    apisBySign.put(sign, moduleApi);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "broken " + CONFIG_ASSET, e);
        }
        config_map = config;
        api_map = api;
        base_url = base;
        modules = Collections.unmodifiableList(moduleList);
        moduleDataBySign = dataBySign;
        apiDataBySign = apisBySign;
    }

    /**
     * The data map of the module with this sign, or null when there is none.
     */
    public static Map<String, String> getModuleData(String sign) {
        return sign == null ? null : moduleDataBySign.get(sign);
    }

    /**
     * The api map ("<key>" -> url) of the module with this sign, or null when there is none.
     */
    public static Map<String, String> getApiData(String sign) {
        return sign == null ? null : apiDataBySign.get(sign);
    }

    /**
     * Every module's data map in the order of the configuration.
     */
    public static List<Map<String, String>> getModules() {
        return modules;
    }

    /**
     * The base url: the System property factory.base_url when set, else the configuration's.
     */
    public static String getBaseUrl() {
        String override = System.getProperty(BASE_URL_PROPERTY);
        return TextUtils.isEmpty(override) ? base_url : override;
    }

    public static String getUrl(Map<String, String> map, String key) {
        return getUrl(map, key, null);
    }

    /**
     * The url configured under key, base_url prefixed unless it starts with http:// or https://,
     * with params appended as k=v pairs (URL-encoded, sorted by key; '?' starts the query when
     * the url has none, '&' joins the rest). "" when nothing is configured under key.
     */
    public static String getUrl(Map<String, String> map, String key, Map<String, String> params) {
        String value = map == null ? null : map.get(key);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        StringBuilder url = new StringBuilder();
        if (value.startsWith("http://") || value.startsWith("https://")) {
            url.append(value);
        } else {
            String base = getBaseUrl();
            if (base == null) {
                base = "";
            }
            if (base.endsWith("/") && value.startsWith("/")) {
                url.append(base).append(value.substring(1));
            } else if (!base.isEmpty() && !base.endsWith("/") && !value.startsWith("/")) {
                url.append(base).append('/').append(value);
            } else {
                url.append(base).append(value);
            }
        }
        // A signed-in user's token goes with every request, so the server knows who posts.
        params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            params.put("access_token", Variable.SETTING_USER_TOKEN);
        }
        if (!params.isEmpty()) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                url.append(url.indexOf("?") < 0 ? '?' : '&');
                url.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return url.toString();
    }

    /**
     * map's value for key, or defaultValue when the map is null or the value null or empty.
     */
    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        String value = map.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * The colour "#RRGGBB" / "#AARRGGBB" configured under key, else defaultColor parsed; -1 when
     * neither parses.
     */
    public static int getMultiColor(Map<String, String> map, String key, String defaultColor) {
        Integer color = parseColor(getMultiValue(map, key, null));
        if (color == null) {
            color = parseColor(defaultColor);
        }
        return color == null ? -1 : color;
    }

    /**
     * The module's colour under moduleKey, else the configuration's under mainKey, else
     * defaultColor; -1 when none parses.
     */
    public static int getMultiColorByMain(Map<String, String> module_data, Map<String, String> main_map,
                                          String moduleKey, String mainKey, String defaultColor) {
        Integer color = parseColor(getMultiValue(module_data, moduleKey, null));
        if (color == null) {
            color = parseColor(getMultiValue(main_map, mainKey, null));
        }
        if (color == null) {
            color = parseColor(defaultColor);
        }
        return color == null ? -1 : color;
    }

    /**
     * The integer configured under key (a decimal part is dropped), else defaultValue.
     */
    public static int getMultiNum(Map<String, String> map, String key, int defaultValue) {
        String value = getMultiValue(map, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Whether the module is one of those listed (comma separated signs) under attrs/moreModules of
     * the configuration, i.e. shown inside a "more" container rather than as a main screen.
     */
    public static boolean isMoreModule(String sign) {
        if (TextUtils.isEmpty(sign)) {
            return false;
        }
        String list = getMultiValue(config_map, "attrs/moreModules", "");
        for (String item : list.split(",")) {
            if (sign.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    private static Integer parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void flatten(String prefix, JSONObject object, Map<String, String> out) {
        if (object == null) {
            return;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value instanceof JSONObject) {
                flatten(prefix + key + "/", (JSONObject) value, out);
            } else {
                out.put(prefix + key, valueOf(value));
            }
        }
    }

    private static String valueOf(Object value) {
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
