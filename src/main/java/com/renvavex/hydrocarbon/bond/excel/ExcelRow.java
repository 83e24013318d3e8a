/*
 * Declares row access for sheet reading. Implementations hand out ExcelCell objects by 0-based
 * column. The String-taking accessors take Excel column names, which the static toColumnIndex
 * turns into the same index. putOverride, removeOverride and clearOverrides return an ExcelRow, so
 * calls can be chained. getColumnNames reuses getCellTexts, so a header row needs no separate
 * method.
 */
package com.renvavex.hydrocarbon.bond.excel;

import java.text.DateFormat;
import java.util.List;

/**
 * 表格行的底层操作。列可以按0起的列号或按Excel列名（A、B、…、AA）访问；按列号覆盖的文本值优先于单元格内容。
 */
public interface ExcelRow {

	/**
	 * Excel列名转为0起的列号：A为0，Z为25，AA为26。大小写不敏感，空列名或含非字母字符时抛出IllegalArgumentException。
	 */
	static int toColumnIndex(String column) {
		if (column == null || column.trim().isEmpty()) {
			throw new IllegalArgumentException("列名不能为空");
		}
		int index = 0;
		// Trimming and upper-casing let " ab " and "AB" give the same index.
		for (char c : column.trim().toUpperCase().toCharArray()) {
			if (c < 'A' || c > 'Z') {
				throw new IllegalArgumentException("无效的列名:" + column);
			}
			// Reads the name as a base-26 number whose digits run from 1 to 26. Example: "AB"
			// gives 1 after A, then 1*26+2=28 after B.
			index = index * 26 + (c - 'A' + 1);
		}
		// Shifts to 0-based, so "AB" gives 27 and "A" gives 0.
		return index - 1;
	}

	ExcelCell getCell(int column);

	/**
	 * 1起的行号，与表格中看到的行号一致
	 */
	int getRowNumber();

	/**
	 * 行中已有单元格的文本
	 */
	List<String> getCellTexts();

	/**
	 * 作为表头行时的列名，即各单元格的文本
	 */
	default List<String> getColumnNames() {
		// Only the texts of cells already present are used, so empty trailing columns give no
		// name.
		return getCellTexts();
	}

	ExcelRow putOverride(int column, String value);

	ExcelRow removeOverride(int column);

	ExcelRow clearOverrides();

	String getText(String column);

	String getText(int column);

	String getRawText(String column);

	String getRawText(int column);

	Long getTimestamp(int column, DateFormat... dateFormat);

	Long getTimestamp(String column, DateFormat... dateFormat);

	Integer getInteger(Integer column);

	Integer getInteger(String column);
}
