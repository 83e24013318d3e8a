/*
 * Maps a Long ID to one of two fixed target IDs through a chain of exact-value comparisons. One
 * listed input maps to null, and null or any unlisted input gets the default target.
 */
package com.renvavex.carbonmodel.convert;

/**
 * ID 映射工具类
 */
public final class IdMapper {

    public static Long mapId(Long old) {
        // Null is tested first because the later comparisons unbox old to a long, and unboxing
        // null would throw.
        if (old == null) {
            return 343357421710516224L;
        } else if (old == 340735000578924544L) {
            return 343357441037869056L;
        } else if (old == 340734796567977984L) {
            return 343357441037869056L;
        } else if (old == 340734951186800640L) {
            return 343357441037869056L;
        } else if (old == 340735049971048448L) {
            return 343357421710516224L;
        } else if (old == 340735127280459776L) {
            return 343357441037869056L;
        } else if (old == 340735159492714496L) {
            return 343357421710516224L;
        } else if (old == 340735092920721408L) {
            return noId();//无匹配,返回无ID
        } else {
            //其余情况返回默认 ID
            return 343357421710516224L;
        }
    }

    //表示无 ID
    private static Long noId() {
        return null;
    }

}
