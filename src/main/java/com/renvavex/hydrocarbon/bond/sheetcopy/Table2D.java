/*
 * Declares a two-dimensional table whose cells, addressed by two keys, can be iterated and
 * cleared.
 */
package com.renvavex.hydrocarbon.bond.sheetcopy;

import com.renvavex.table.TableCell;

/**
 * 二维表，横纵坐标定位数据
 */
public interface Table2D<K1, K2, V> extends Iterable<TableCell<K1, K2, V>> {

    V getValue();

    /**
     * 清理数据信息
     */
    void clear();
}
