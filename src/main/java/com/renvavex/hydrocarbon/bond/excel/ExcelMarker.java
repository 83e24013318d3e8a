package com.renvavex.hydrocarbon.bond.excel;

/**
 * 标记接口
 */
public interface ExcelMarker {

}
