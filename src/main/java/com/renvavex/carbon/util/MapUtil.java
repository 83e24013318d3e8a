/*
 * Get-or-create helpers for maps whose values are collections. The null* methods return the
 * collection stored under a key, first storing a new empty HashSet or ArrayList when the key is
 * absent or mapped to null. The reset* methods always store and return a fresh empty collection in
 * place of any existing one. getAll merges every value into one HashSet.
 */
package com.renvavex.carbon.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MapUtil {

    /**
     * 对于HashSet增对Map的通用操作,
     * 当Map中不存在该键对应的Collection时,就重新创建一个该键对应的Collection
     * @param key 自定义Map中的key
     */
    public static <K,T, C extends Collection<T>> C nullAddedHashSetGet(Map<K,C> map, K key) {
        C col = map.get(key);
        if (col == null) {
            // This cast is unchecked, so C must be a type a HashSet can be, such as Set or
            // Collection; otherwise the caller gets a ClassCastException where it uses the result.
            col = (C) new HashSet<T>();
            map.put(key, col);
        }
        return col;
    }

    public static <K,T> Collection<T> resetHashSetGet(Map<K, Collection<T>> map, K key){
        // The put replaces any existing entry, so earlier contents are no longer reachable through
        // the map.
        Collection<T> col = new HashSet<>();
        map.put(key, col);
        return col;
    }

    public static <K,T> Collection<T> resetArrayListGet(Map<K, Collection<T>> map,K key){
        Collection<T> col = new ArrayList<T>();
        map.put(key, col);
        return col;
    }

    public static <K,T> List<T> nullArrayListGet(Map<K, List<T>> map,K key){
        List<T> col = map.get(key);
        if (col == null) {
            col = new ArrayList<T>();
            map.put(key, col);
        }
        return col;
    }

    public static <K,T> Collection<T> nullAddedArrayListGet(Map<K, Collection<T>> map,K key){
        Collection<T> col = map.get(key);
        if (col == null) {
            col = new ArrayList<T>();
            map.put(key, col);
        }
        return col;
    }

    public static <K,T> List<T> nullArrayListAddedGet(Map<K, List<T>> map, K key){
        List<T> col = map.get(key);
        if (col == null) {
            col = new ArrayList<T>();
            map.put(key, col);
        }
        return col;
    }

    public static <K,T> List<T> nullAddedGet(Map<K, List<T>> map, K key){
        List<T> col = map.get(key);
        if (col == null) {
            col = new ArrayList<T>();
            map.put(key, col);
        }
        return col;
    }

    public static <T> Collection<T> getAll(Map<String, Collection<T>> map){
        // Because the result is a HashSet, elements found under several keys appear once, and no
        // order is kept.
        Collection<T> col = new HashSet<T>();
        for(Collection<T> tmp:map.values()){
            col.addAll(tmp);
        }
        return col;
    }

}
