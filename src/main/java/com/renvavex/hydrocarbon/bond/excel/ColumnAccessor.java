/*
 * Resolves column names to positions through the header names of the row it was built with,
 * caching each lookup. It then hands the cells at those positions to a callback one by one.
 */
package com.renvavex.hydrocarbon.bond.excel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 列读取器：用于按名字读取excel的指定单元格
 * 
 */
public class ColumnAccessor {
	
	private Map<String, Integer> columnIndexCache = new HashMap<String, Integer>();
	
	private ExcelRow row;
    private Logger logger = LoggerFactory.getLogger(ColumnAccessor.class);
	
	private ColumnAccessor(ExcelRow row) {
		this.row = row;
	}

	private int getColumnIndex(String columnName) {
		int index;
		// Missing names are cached as -1 too, which assumes the header list never changes for this
		// accessor.
		if (columnIndexCache.containsKey(columnName)) {
			index = columnIndexCache.get(columnName);
		} else {
			List<String> headerList = row.getColumnNames();
			index = headerList.indexOf(columnName);
			columnIndexCache.put(columnName, index);
		}
		return index;
	}

	private void processColumns(ExcelRow row,String[] columnNames,Consumer<ExcelCell> cellHandler){
		for (String columnName : columnNames) {
			int columnIndex = getColumnIndex(columnName);
			if(columnIndex<0) continue;
			// The index comes from the constructor's row headers, while the cell is taken from the
			// row passed in.
			ExcelCell cell = row.getCell(columnIndex);
			try {
				cellHandler.accept(cell);
			} catch(ExcelException ex){
				logger.error("ExcelException,message:{}", ex.getMessage());
				// A fatal ExcelException ends the loop, while other failures are logged and the
				// remaining columns still run.
				if(ex.isFatal())
					break;
			} catch(Exception ex) {
				logger.error("An error occurred while processing the cell.Error message:{}", ex);
			}
		}
	}

}
