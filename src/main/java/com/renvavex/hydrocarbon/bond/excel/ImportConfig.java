package com.renvavex.hydrocarbon.bond.excel;

import java.util.function.Function;

/**
 * 从Excel文件导入时，这个类被用于配置，包括指定行和列
 */
public interface ImportConfig {
	
	/*
	 * table头所在的行，从1开始<br>
	 * 单元：rowNum-excel行
	 */
	default int getHeaderRow() {
		// By default there is one header row at row 1 and data directly below it, so changing one
		// default usually means changing the other.
		return 1;
	};

	/**
	 * 数据开始的行，用于遍历插入数据，从1开始<br>
	 * 单元：rowNum-excel行
	 * @return 2
	 */
	default int getDataStartRow() {
		return 2;
	};

	/**
	 * 数据开始的列，用于遍历插入数据，从1开始<br>
	 * @return 1
	 */
	default int getColumnStart() {
		return 1;
	};
	
	/**
	 * 校验方法：<br>
	 * 接受Row数据，在判断不符合条件时，返回false，则忽略该行<br>
	 * 单元：row-excel行
	 * 
	 * @return 行校验函数
	 */
	Function<ExcelRow, Boolean> getRowFilter();

}
