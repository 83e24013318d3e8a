package com.renvavex.hydrocarbon.bond.sheetcopy;

import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 以范围的开始起始位置为键信息对范围内容进行区分
 */
final class CellRangeKey implements Comparable {

    /**
     * 键信息
     */
    public CellRangeAddress range;

    /**
     * @param range 抽象维度范围
     */
    public CellRangeKey(CellRangeAddress range) {
        this.range = range;
    }

    /**
     * Compares only the top-left cells. Returns -1 when this start is above the other, or in the
     * same row and left of it, 0 for the same start cell, and 1 in every other case.
     */
    private int compareByPosition(CellRangeKey that) {
        // prefer the upper left region
        if  (this.range.getFirstRow() < that.range.getFirstRow() ||
                (this.range.getFirstRow() == that.range.getFirstRow() &&
                        this.range.getFirstColumn() < that.range.getFirstColumn())) {
            return -1;
        }

        if (this.range.getFirstColumn() == that.range.getFirstColumn() &&
                this.range.getFirstRow() == that.range.getFirstRow()) {
            return 0;
        }
        return 1;
    }

    @Override
    public final int compareTo(Object o) {
        // The argument is cast without a check, so a non-CellRangeKey throws ClassCastException.
        return compareByPosition((CellRangeKey) o);
    }
}
