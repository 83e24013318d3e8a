/*
 * Helpers over collections and maps for keying, grouping, joining, mapping, filtering, array
 * conversion and removal. Only join is public, and the private helpers build on one another in
 * pairs. groupBy and groupToLists go through groupByMapped, mapToList and mapToSet through
 * appendMapped, filterEntries through copyEntriesIf, filterToSet through copyIf, and
 * removeEntriesIf through removeIf. Ordered results are LinkedHashMap or LinkedHashSet, so output
 * follows the source's iteration order, and no state is shared between calls.
 */
package com.renvavex.hydrocarbon.bond.sheetcopy;

import com.renvavex.hydrocarbon.bond.sheetcopy.NullChecks;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * 集合工具辅助类，对集合数据常用操作的加工
 */
public final class CollectionUtils {

    /**
     * Null elements and null keys are skipped. A repeated key keeps the last element but stays in
     * the position where the key first appeared.
     */
    private static <V, T> Map<T, V> toKeyedMap(Collection<V> source, Function<V, T> keyGenerator) {
        NullChecks.checkNotNull(source);
        NullChecks.checkNotNull(keyGenerator);

        LinkedHashMap<T, V> resultMap = new LinkedHashMap<>();
        source.forEach(obj -> {
            if (obj == null) {
                return;
            }

            final T key;
            // The key is computed once per element; for x with key 1, y with key 2 and z with key
            // 1, the result is 1→z then 2→y.
            if ((key = keyGenerator.apply(obj)) != null) {
                resultMap.put(key, obj);
            }
        });
        return resultMap;
    }

    private static <T, V, C extends Collection<V>> Map<T, C> groupBy(Collection<V> source, Function<V, T> keyGenerator, Supplier<C> valueCreator) {
        // The identity mapping stores the elements themselves in each group.
        return groupByMapped(source, keyGenerator, v -> v, valueCreator);
    }

    /**
     * Groups keep the order in which keys are first seen. Elements whose key is null are dropped,
     * and null elements are still passed to keyGenerator.
     */
    private static <T, V, VV, C extends Collection<VV>> Map<T, C> groupByMapped(Collection<V> source, Function<V, T> keyGenerator, Function<V, VV> valueMap, Supplier<C> valueCreator) {
        NullChecks.checkNotNull(source);
        NullChecks.checkNotNull(keyGenerator);
        NullChecks.checkNotNull(valueCreator);

        LinkedHashMap<T, C> resultMap = new LinkedHashMap<>();
        source.forEach(obj -> {
            final T key;
            if ((key = keyGenerator.apply(obj)) != null) {
                C collection;
                // A group's collection is created only when its key is first seen, so no key ever
                // maps to an empty collection; keys a, b, a on elements 1, 2, 3 give a→[1, 3] and
                // b→[2].
                if ((collection = resultMap.get(key)) == null) {
                    collection = valueCreator.get();
                    resultMap.put(key, collection);
                }
                // Unlike appendMapped, a null mapped value is still added; whether that succeeds
                // depends on the collection valueCreator supplies.
                collection.add(valueMap.apply(obj));
            }
        });
        return resultMap;
    }

    private static <T, V> Map<T, List<V>> groupToLists(Collection<V> source, Function<V, T> keyGenerator) {
        // Each key gets its own new ArrayList, so elements keep source order within a group.
        return groupBy(source, keyGenerator, () -> new ArrayList<>());
    }

    /**
     * Returns null for a null source and an empty string for an empty one. A null element is
     * written as the text null, because toText returns null and concatenation prints it.
     */
    private static String joinWith(Collection<?> source, final String connector) {
        if (source != null) {
            final StringBuffer stringBuffer = new StringBuffer();
            source.forEach(obj -> {
                // The connector follows every element, including the last, and is trimmed below.
                stringBuffer.append(ValueConverter.toText(obj) + connector);
            });

            if (stringBuffer.length() > 0) {
                // Every element is followed by the connector, so only the last one is cut. For
                // example, a and b with "," give "a,b".
                stringBuffer.delete(stringBuffer.length() - connector.length(), stringBuffer.length());
            }
            return stringBuffer.toString();
        }
        return null;
    }

    /**
     * Comma with no space, so 1, 2, 3 give 1,2,3; a null collection gives null.
     */
    public static String join(Collection<?> source) {
        return joinWith(source, ",");
    }

    /**
     * A null source or mapper adds nothing. Null mapped results are dropped, and output must not
     * be null.
     */
    private static <T, R> void appendMapped(Collection<T> source, Collection<R> output, Function<T, R> mappedGenerator) {
        if (source == null || mappedGenerator == null) {
            return;
        }

        // Null elements are still passed to the mapper; only its null results are dropped.
        source.forEach(obj -> {
            final R mapped;
            if ((mapped = mappedGenerator.apply(obj)) != null) {
                output.add(mapped);
            }
        });
    }

    /**
     * 使用转换产生的结果信息列表
     * @param source    数据集合
     * @param mapper    包含转换器，转换对象中的键
     * @param <T>       源数据维度对象
     * @param <R>       转换后键
     * @return          转换后的集合列表
     */
    private static <T, R> ArrayList<R> mapToList(Collection<T> source, Function<T, R> mapper) {
        // A null source or mapper yields an empty list, never null.
        final ArrayList<R> list = new ArrayList<>();
        appendMapped(source, list, mapper);
        return list;
    }

    private static <T, R> LinkedHashSet<R> mapToSet(Collection<T> source, Function<T, R> mapper) {
        // The set drops repeated mapped values and keeps the first-seen order.
        final LinkedHashSet<R> set = new LinkedHashSet<>();
        appendMapped(source, set, mapper);
        return set;
    }

    private static <T, R, M extends Map<T, R>> void copyEntriesIf(M source, M output, BiFunction<T, R, Boolean> acceptor) {
        // Source and output share the map type M; entries are put in the source's iteration order,
        // and a key already in output is overwritten.
        source.forEach((k, v) -> {
            // Only an exact TRUE keeps an entry, so a null result from the acceptor counts as
            // rejection.
            if (Boolean.TRUE.equals(acceptor.apply(k, v))) {
                output.put(k, v);
            }
        });
    }

    private static <T, R> LinkedHashMap<T, R> filterEntries(Map<T, R> source, Function<T, Boolean> keyAcceptor) {
        final LinkedHashMap<T, R> map = new LinkedHashMap<>();
        // The value is ignored, so the keyAcceptor alone decides each entry.
        final BiFunction<T, R, Boolean> biPredicate = (k, v) -> keyAcceptor.apply(k);
        copyEntriesIf(source, map, biPredicate);
        return map;
    }

    private static <T> void copyIf(Collection<T> source, Collection<T> output, Function<T, Boolean> condition) {
        source.forEach(obj -> {
            // Only an exact TRUE keeps an element, so a null result counts as rejection.
            if (Boolean.TRUE.equals(condition.apply(obj))) {
                output.add(obj);
            }
        });
    }

    private static <T> LinkedHashSet<T> filterToSet(Collection<T> source, Function<T, Boolean> condition) {
        // Repeated elements of the source collapse to their first position.
        final LinkedHashSet<T> set = new LinkedHashSet<>();
        copyIf(source, set, condition);
        return set;
    }

    private static <T extends V, V> V[] toArray(Collection<T> source, Class<V> componentType) {
        // The array is sized to the collection and typed from componentType, so the unchecked cast
        // matches the runtime array type.
        return source.toArray((V[]) Array.newInstance(componentType, source.size()));
    }

    private static <T> void removeIf(Iterable<T> iterable, Predicate<T> condition) {
        // A null iterable is left alone and nothing is removed.
        if (iterable == null) {
            return;
        }

        // Removing through the iterator avoids ConcurrentModificationException during the loop.
        Iterator<T> it = iterable.iterator();
        for (; it.hasNext(); ) {
            // If the iterator does not support remove, it.remove throws
            // UnsupportedOperationException at the first match.
            if (condition.test(it.next())) {
                //通过迭代器删除
                it.remove();
            }
        }
    }

    private static <K, V> void removeEntriesIf(Map<K, V> map, BiPredicate<K, V> condition) {
        if (map == null) {
            return;
        }

        // The entry is unpacked so the condition sees key and value separately.
        Predicate<Map.Entry<K, V>> entryPredicate = entry -> condition.test(entry.getKey(), entry.getValue());
        // Removing from the entrySet view removes the entries from the map itself.
        removeIf(map.entrySet(), entryPredicate);
    }
}
