package com.renvavex.hydrocarbon.bond.sheetcopy;

/**
 * 空校验辅助类
 */
public final class NullChecks {

    /**
     * @param o 需要非空参数
     * @throws IllegalArgumentException {@code o} is null
     */
    public static void checkNotNull(Object o) {
        // Rejects null with IllegalArgumentException rather than letting a later
        // NullPointerException surface.
        if (o == null) {
            throw new IllegalArgumentException("参数不能为null");
        }
    }
}
