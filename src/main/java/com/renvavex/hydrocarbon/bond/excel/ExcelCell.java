package com.renvavex.hydrocarbon.bond.excel;

import java.text.DateFormat;
import java.util.Date;

/**
 * 表格单元格的底层操作
 */
public interface ExcelCell {

	/**
	 * 检查该单元格是否空的
	 * @return 如果是空的，返回true,否则，返回false
	 */
	boolean isEmpty();
	
	/**
	 *获取单元格的文本
	 */
	String getStringValue();
	
	/**
	 *获取单元格的显示文本
	 @return 单元格的文本
	 */
    String getDisplayText();

    /**
     * 使用一组日期格式，将单元格内容转化为时间的毫秒数
     @param dateFormats 解析时间的格式数组
     @return 时间的毫秒数，或者如果没有找到对应的，格式则返回null
     */
    Long toLong(DateFormat... dateFormats);
    
    /**
     * 使用一组日期格式，将单元格内容转化为Date
     @param dateFormats 解析时间的格式数组
     @return Date，或者如果没有找到对应的，格式则返回null
     */
    Date toDate(DateFormat... dateFormats);
    
    /**
     * 解析并返回整型
     @return 整型
     */
    Integer getIntegerValue();
    
    /**
     * 解析并返回长整型
     @return 长整型
     */
    Long getLongValue();

    /**
     * 返回行号
     @return 行号
     */
	int getRowIndex();
	
	/**
     * 返回列号
     @return 列号
     */
	int getColumnIndex();
	
}
