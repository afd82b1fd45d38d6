/*
 * Decides whether a server response is usable data: not empty, JSON (an object or an array, an
 * empty array included) and not an error answer. An error answer is an object, or an array whose
 * first element is an object, that carries "ErrorCode", "ErrorText" or "error". With showTip the
 * error's text (ErrorText, else error, else ErrorCode) is shown in a toast.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ValidateHelper {

    public static boolean isValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    public static boolean isValidData(Context context, String json, boolean showTip) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(json.trim()) || "null".equals(json.trim())) {
            return false;
        }
        Object value;
        try {
            value = new JSONTokener(json.trim()).nextValue();
        } catch (Exception e) {
            return false;
        }
        JSONObject object = null;
        if (value instanceof JSONObject) {
            object = (JSONObject) value;
        } else if (value instanceof JSONArray) {
            object = ((JSONArray) value).optJSONObject(0);
        } else {
            return false;
        }
        if (object != null && (object.has("ErrorCode") || object.has("ErrorText") || object.has("error"))) {
            if (showTip && context != null) {
                String message = object.optString("ErrorText");
                if (TextUtils.isEmpty(message)) {
                    message = object.optString("error");
                }
                if (TextUtils.isEmpty(message)) {
                    message = object.optString("ErrorCode");
                }
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The same check for answers of the Hoge API.
     */
    public static boolean isHogeValidData(Context context, String json, boolean showTip) {
        return isValidData(context, json, showTip);
    }
}
