package com.renvavex.hydrocarbon.bond.sheetcopy;

/**
 * 三个类型参数的数据组
 */
public interface Triple<T1, T2, T3> {
}
