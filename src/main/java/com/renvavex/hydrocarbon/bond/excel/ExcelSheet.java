/*
 * Read access to one sheet of a spreadsheet: rows by index, row and cell counts, header
 * information, and a pass that hands the rows an ImportConfig selects to a SheetProcessor.
 */
package com.renvavex.hydrocarbon.bond.excel;

import com.renvavex.carbonmodel.constant.generator.FlaggedLabel;

/**
 * 单元表
 */
public interface ExcelSheet {
	
	/**
	 * 获得指定行
	 @param idx 行索引
	 @return 该行
	 */
	ExcelRow getRow(int idx);
	
	/**
	 * 获得该Sheet中行的数量
	 @return 行数量
	 */
    int getRowCount();
    
    /**
     * 获得指定行中单元的数量
     @param idx 行索引
     @return 该行中的单元数量
     */
    int getCellCount(int idx, int headerRowIdx);
    
    FlaggedLabel getHeaderInfo();
    
    /**
     * The config's header row, data start row and start column are 1-based.
     */
    int processRows(ImportConfig config, SheetProcessor processor);
    

}
