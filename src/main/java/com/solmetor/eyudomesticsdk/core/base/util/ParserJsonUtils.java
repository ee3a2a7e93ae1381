/*
 * Guards reads of optional server fields. A null object, a missing key and a key mapped to JSON
 * null all give false, so a true result means the value can be read.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import org.json.JSONObject;

public class ParserJsonUtils {
    // key 存在且不为 JSON null
    public static boolean hasAndNotNull(JSONObject object, String key) {
        return object != null && object.has(key) && !object.isNull(key);
    }
}
