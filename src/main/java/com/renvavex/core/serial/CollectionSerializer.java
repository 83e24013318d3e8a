/*
 * Static helpers that move collections into and out of JSON. The to-map methods start a fresh
 * JsonObjectBuilder, the append methods add to a builder the caller supplies, and the fill methods
 * copy fastjson JSONArray entries into a collection. Serializable items are written as their own
 * serialize() output, and Long values are written as strings.
 */
package com.renvavex.core.serial;

import com.alibaba.fastjson.JSONArray;
import com.renvavex.carbon.common.FGSerializable;
import com.renvavex.carboncore.convert.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class CollectionSerializer {

    /**
     * Each key becomes an array property with one element per item, in iteration order. For
     * example, {"a": [x, y]} gives "a" holding x.serialize() and y.serialize(), and a key with an
     * empty collection makes no addToArray call.
     */
    public static <T extends FGSerializable> JsonObjectBuilder toCarbonMultiMap(Map<String, Collection<T>> source) {
        JsonObjectBuilder builder = new JsonObjectBuilder();

        for (String key : source.keySet()) {
            for (FGSerializable item : source.get(key)) {
                builder.addToArray(key, item.serialize());
            }
        }

        return builder;
    }

    public static <T extends FGSerializable> JsonObjectBuilder toCarbonMap(Map<String, T> source) {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        for (String key : source.keySet()) {
            // Every value must be non-null, because serialize is called on each one.
            builder.putValue(key, source.get(key).serialize());
        }

        return builder;
    }

    public static <T extends FGSerializable> void appendSerializables(JsonObjectBuilder builder, String propKey, Collection<T> source) {
        // A null source leaves the builder untouched; otherwise items are appended under propKey
        // in iteration order.
        if (source == null) {
            return;
        }

        for (FGSerializable item : source) {
            builder.addToArray(propKey, item.serialize());
        }
    }

    private static JsonObjectBuilder toCarbonStringMultiMap(Map<String, Collection<String>> source) {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        for (String key : source.keySet()) {
            for (String item : source.get(key)) {
                builder.addToArray(key, item);
            }
        }

        return builder;
    }

    public static void appendStrings(JsonObjectBuilder builder, String propKey, Collection<String> source) {
        if (source == null) {
            return;
        }

        for (String item : source) {
            builder.addToArray(propKey, item);
        }
    }

    private static void appendLongs(JsonObjectBuilder builder, String propKey, Collection<Long> source) {
        if (source == null) {
            return;
        }

        for (Long item : source) {
            // String.valueOf turns 42 into "42" and a null element into "null".
            builder.addToArray(propKey, String.valueOf(item));
        }
    }

    public static void fillStrings(JSONArray jsonArray, Collection<String> target) {
        if (jsonArray == null) {
            return;
        }

        if (target == null) {
            target = new ArrayList<>();
        }

        // Entries are read with getString in array order and added after anything target already
        // holds.
        for (int i = 0; i < jsonArray.size(); i++) {
            target.add(jsonArray.getString(i));
        }
    }

    private static void fillLongs(JSONArray jsonArray, Collection<Long> target) {
        if (jsonArray == null) {
            return;
        }

        if (target == null) {
            target = new ArrayList<>();
        }

        for (int i = 0; i < jsonArray.size(); i++) {
            // getLong converts each entry to a Long in array order.
            target.add(jsonArray.getLong(i));
        }
    }
}
