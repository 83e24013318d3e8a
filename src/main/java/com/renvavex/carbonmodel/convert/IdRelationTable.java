/*
 * Holds a fixed static lookup from an ID to an ordered list of related IDs, plus a four-ID default
 * list, all filled once in the static initializer. firstId resolves a list through selectList and
 * returns its head, so the order in which IDs are added to each list decides the answer. One
 * serial value bypasses the map and always yields the default list; for any other serial the old
 * ID is looked up. selectList returns the stored list itself, so every lookup shares the same list
 * objects.
 */
package com.renvavex.carbonmodel.convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ID 和关联 ID 的对应表
 */
public final class IdRelationTable {

    //默认情况下关联的ID
    private static List<Long> defaultIds;

    //key 是 ID ,value 是关联的 ID 列表
    private static Map<Long, List<Long>> idToRelations;

    static {
        idToRelations = new HashMap<>();
        defaultIds = new ArrayList<>();

        // Order matters here: firstId returns index 0, so the first ID added is what the default
        // serial yields.
        defaultIds.add(345961385220153344L);
        defaultIds.add(345961477561950208L);
        defaultIds.add(345961565608779776L);
        defaultIds.add(345961599968518144L);

        // ids is reused for every block: each block creates a new list, registers it under its key
        // and then fills it. Adding after put still reaches the map because the map holds the same
        // list reference.
        List<Long> ids;
        //----- 开始进行映射
        ids = new ArrayList<>();
        // Here the key is listed first, so firstId returns the key itself.
        idToRelations.put(340732945437073408L, ids);
        ids.add(340732945437073408L);
        ids.add(340733014156550144L);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        // This key is not in its own list, so firstId returns 340733061401190400L for it.
        idToRelations.put(340733183807758336L, ids);
        ids.add(340733061401190400L);
        ids.add(340733155890470912L);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        // Here the key is second, so firstId returns 340733258969686016L rather than the key.
        idToRelations.put(340733228904914944L, ids);
        ids.add(340733258969686016L);
        ids.add(340733228904914944L);
        ids.add(340732945437073408L);

        ids = new ArrayList<>();
        idToRelations.put(340733014156550144L, ids);
        ids.add(340733014156550144L);
        ids.add(340732945437073408L);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        idToRelations.put(340733061401190400L, ids);
        ids.add(340733061401190400L);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        idToRelations.put(340733155890470912L, ids);
        ids.add(340733155890470912L);
        ids.add(340733061401190400L);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        // The longest list, seven IDs; its key is first, so firstId maps it to itself.
        idToRelations.put(340733258969686016L, ids);
        ids.add(340733258969686016L);
        ids.add(340733379228770304L);
        ids.add(340733422178443264L);
        ids.add(340733061401190400L);
        ids.add(340733155890470912L);
        ids.add(340732945437073408L);
        ids.add(340733014156550144L);

        ids = new ArrayList<>();
        // A single-entry list maps the lookup to 340733258969686016L, the ID present in every list
        // of this map.
        idToRelations.put(340733280444522496L, ids);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        idToRelations.put(340733379228770304L, ids);
        ids.add(340733379228770304L);
        ids.add(340733422178443264L);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        idToRelations.put(340733422178443264L, ids);
        ids.add(340733422178443264L);
        ids.add(340733379228770304L);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        idToRelations.put(340733441505796096L, ids);
        ids.add(340733258969686016L);
        ids.add(340733422178443264L);
        ids.add(340733379228770304L);

        ids = new ArrayList<>();
        idToRelations.put(340733357753933824L, ids);
        ids.add(340733258969686016L);
        ids.add(340733357753933824L);
        ids.add(340733422178443264L);

        ids = new ArrayList<>();
        idToRelations.put(340733467275599872L, ids);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        idToRelations.put(340733510225272832L, ids);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        idToRelations.put(340733484455469056L, ids);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        idToRelations.put(340733570354814976L, ids);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        idToRelations.put(340733551027462144L, ids);
        ids.add(340733258969686016L);

        ids = new ArrayList<>();
        idToRelations.put(340733329836646400L, ids);
        ids.add(340733329836646400L);
        ids.add(340733258969686016L);
    }

    /**
     * 选择符合条件的ID进行返回
     *
     * @param oldId 要查找的id
     * @return 可能为null
     */
    private static List<Long> selectList(Long oldId, Long serial) {
        //该编号固定使用默认的 ID 列表
        if (340735049971048448L == serial) {
            // The serial check runs before the map lookup, so for this serial oldId is ignored,
            // even when it is null. serial is unboxed in the comparison, so it must not be null.
            return defaultIds;
        }
        // An ID with no entry gives null here; HashMap also accepts a null oldId and returns null
        // for it.
        List<Long> newIds = idToRelations.get(oldId);

        return newIds;
    }

    /**
     * 选择第一个
     */
    public static Long firstId(Long oldId, Long serial) {
        List<Long> newIds = selectList(oldId, serial);
        // Index 0 is taken, so the list order set in the static block decides the result. The list
        // must be non-null and non-empty.
        return newIds.get(0);
    }
}
