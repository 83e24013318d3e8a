package com.renvavex.hydrocarbon.bond.excel;

/**
 * Implementations get each row together with the listener for the same run.
 */
public interface SheetProcessor {
	
    /**
     * excel行处理方法，业务逻辑处理
     * @param row 当前行
     * @param listener 处理监听器
     */
    void execute(ExcelRow row,ProcessListener listener);

}
