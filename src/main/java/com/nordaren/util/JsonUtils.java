package com.nordaren.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从 JSON 文本中取某个键的值；文本不是 JSON 对象或没有该键时返回 null
 */
public class JsonUtils {

    public static JSONArray getJsonArray(String json, String key) {
        JSONObject obj = parse(json);
        return obj == null ? null : obj.optJSONArray(key);
    }

    public static JSONObject getJsonObject(String json, String key) {
        JSONObject obj = parse(json);
        return obj == null ? null : obj.optJSONObject(key);
    }

    public static String getString(String json, String key) {
        JSONObject obj = parse(json);
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return null;
        }
        return obj.optString(key);
    }

    private static JSONObject parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
