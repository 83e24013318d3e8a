/*
 * Copies a map into a fastjson JSONObject, turning each key into its string form; a null map gives
 * null.
 */
package com.renvavex.hydrocarbon.bond.sheetcopy;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * map转化为json对象工具
 */
public final class MapToJson {

    public static JSONObject toJsonObject(Map<? extends Object, ? extends Object> map) {
        if (map != null) {
            final JSONObject jsonObject = new JSONObject();
            // Keys with the same string form, such as 1 and "1", leave a single entry.
            map.forEach((key, value) -> jsonObject.put(String.valueOf(key), value));
            return jsonObject;
        }
        return null;
    }
}
