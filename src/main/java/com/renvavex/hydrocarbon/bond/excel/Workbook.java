package com.renvavex.hydrocarbon.bond.excel;

import java.io.InputStream;

/**
 * Excel工作簿
 */
public interface Workbook {
	
	/**
	 * 加载输入流
	 @param stream 需要加载的输入流
	 @throws ExcelException 读取文件错误
	 */
	void load(InputStream stream) throws ExcelException;
	
	/**
	 * 检查是否加载了Excel文件
	 @return 如果加载了，返回true，否则，返回false
	 */
	boolean isLoaded();
	
	/**
	 * 按Sheet名字获得表单
	 @param sheetName sheet名字
	 @return 表单
	 */
	ExcelSheet getSheet(String sheetName);
	
	/**
	 * 按Sheet索引获得表单
	 @param idx sheet索引
	 @return 表单
	 */
	ExcelSheet getSheet(int idx);
	
	/**
	 * 组装一个包含所有Sheet名字的字符串数组
	 @return Sheet名字数组
	 */
    String[] getSheetNames();
    
    /**
     * 返回Excel中包含的Sheet数量
     @return Sheets数量
     */
    int getSheetCount();

}
