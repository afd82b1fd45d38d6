/*
 * JSON helpers: reading a value as text, writing a bean as JSON text (used as a change key) and
 * parsing a comment list.
 *
 * Comment list JSON (getCommentBeanList): an array of comments, or an object whose "list" (or
 * "data") is that array:
 *   [ { "id": "1001", "cid": "12", "content": "Nice", "user_id": "u1", "user_name": "alice",
 *       "nick_name": "Alice", "avatar": "http://../a.png" | {"url": ..} | {"host","dir","filepath","filename"},
 *       "create_time": "1766000000" } ]
 */
package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CommentBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class JsonUtil {
    private static final int MAX_DEPTH = 8;

    /**
     * The value under key as text ("" when obj is null or the value is missing or null); an
     * object or array value comes back as its JSON text, a number as its digits.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || key == null) {
            return "";
        }
        Object value = obj.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return String.valueOf(value);
    }

    /**
     * The bean as JSON text: every non-static field of its class and superclasses, nested beans,
     * lists and maps included (null fields left out), so two beans with the same content give the
     * same text.
     */
    public static String getJsonString(Object bean) {
        Object json = toJson(bean, 0);
        return json == null ? "" : json.toString();
    }

    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        ArrayList<CommentBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            JSONArray array = null;
            if (value instanceof JSONArray) {
                array = (JSONArray) value;
            } else if (value instanceof JSONObject) {
                array = ((JSONObject) value).optJSONArray("list");
                if (array == null) {
                    array = ((JSONObject) value).optJSONArray("data");
                }
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                CommentBean bean = new CommentBean();
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setCid(parseJsonBykey(obj, "cid"));
                bean.setContent(parseJsonBykey(obj, "content"));
                bean.setUser_id(parseJsonBykey(obj, "user_id"));
                bean.setUser_name(parseJsonBykey(obj, "user_name"));
                bean.setNick_name(parseJsonBykey(obj, "nick_name"));
                bean.setAvatar(imageUrl(obj.opt("avatar")));
                bean.setCreate_time(parseJsonBykey(obj, "create_time"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The url of a picture given as text, as {"url": ..} or as {"host","dir","filepath","filename"}
     * (joined without separators); "" for anything else.
     */
    public static String imageUrl(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        if (!(value instanceof JSONObject)) {
            return "";
        }
        JSONObject obj = (JSONObject) value;
        if (!TextUtils.isEmpty(parseJsonBykey(obj, "url"))) {
            return parseJsonBykey(obj, "url");
        }
        return parseJsonBykey(obj, "host") + parseJsonBykey(obj, "dir") + parseJsonBykey(obj, "filepath")
                + parseJsonBykey(obj, "filename");
    }

    private static Object toJson(Object value, int depth) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return value instanceof Character || value instanceof Enum ? value.toString() : value;
        }
        if (depth > MAX_DEPTH) {
            return value.toString();
        }
        try {
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection<?>) value) {
                    array.put(toJson(item, depth + 1));
                }
                return array;
            }
            if (value.getClass().isArray()) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < Array.getLength(value); i++) {
                    array.put(toJson(Array.get(value, i), depth + 1));
                }
                return array;
            }
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue(), depth + 1));
                }
                return object;
            }
            JSONObject object = new JSONObject();
            for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object fieldValue = field.get(value);
                    if (fieldValue != null && !object.has(field.getName())) {
                        object.put(field.getName(), toJson(fieldValue, depth + 1));
                    }
                }
            }
            return object;
        } catch (Exception e) {
            return value.toString();
        }
    }
}
