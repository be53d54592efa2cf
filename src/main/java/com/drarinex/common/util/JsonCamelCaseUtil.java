/*
 * Builds camelCase-keyed copies of JSON trees: convertObject renames each key through toCamelCase,
 * and it and convertArray recurse into each other, so objects at any depth are renamed. New
 * containers are returned, array order is kept and other values carry over unchanged.
 */
package com.drarinex.common.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 转小驼峰命名工具类
 */
public class JsonCamelCaseUtil {

    private static JSONArray convertArray(JSONArray array) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            Object obj = array.get(i);
            if (obj instanceof JSONObject) {
                obj = convertObject((JSONObject) obj);
            } else if (obj instanceof JSONArray) {
                obj = convertArray((JSONArray) obj);
            }
            result.put(obj);
        }
        return result;
    }

    public static JSONObject convertObject(JSONObject object) throws JSONException {
        JSONObject result = new JSONObject();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object obj = object.get(key);
            String camelCase = toCamelCase(key);
            if (obj instanceof JSONObject) {
                obj = convertObject((JSONObject) obj);
            } else if (obj instanceof JSONArray) {
                obj = convertArray((JSONArray) obj);
            }
            // If two keys turn into the same camelCase name, the one visited later overwrites the
            // earlier.
            result.put(camelCase, obj);
        }
        return result;
    }

    public static String toCamelCase(String s) {
        boolean trailingUnderscore = false;
        StringBuilder str =  new StringBuilder(s);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '_') {
                trailingUnderscore = true;
            } else if (trailingUnderscore) {
                str.setCharAt(i, Character.toUpperCase(c));
                // Drops the underscore before the uppercased letter, and i-- keeps the index on
                // that letter after the shift, so "user_name" becomes "userName". Only the last
                // underscore of a run goes ("a__b" gives "a_B"), and a trailing one stays.
                str.deleteCharAt(i - 1);
                i--;
                trailingUnderscore = false;
            }
        }
        return str.toString();
    }
}
