/*
 * Wraps an Apache POI Row as an ExcelRow and lets callers override a column's text. getText and
 * getRawText, by index or letter name, go through resolveCell, which prefers an override and
 * otherwise reads the cell. getCellTexts builds on getText, so overrides show up there too.
 * getTimestamp and getInteger read the cell directly and ignore overrides.
 */
package com.renvavex.hydrocarbon.bond.excel.reader;

import com.renvavex.carbonmodel.constant.generator.CellWrapper;
import com.renvavex.hydrocarbon.bond.excel.ExcelCell;
import com.renvavex.hydrocarbon.bond.excel.ExcelException;
import com.renvavex.hydrocarbon.bond.excel.ExcelRow;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Function;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * @Description Row的包装类
 */
public class RowWrapper implements ExcelRow {

    private Row row;

    /* 按列号覆盖的文本值 */
    private TreeMap<Integer, String> overrides;

    /**
     * A null Row is rejected with ExcelException, so the getters can dereference row without a
     * null check.
     */
    public RowWrapper(Row row) {
        this.overrides = new TreeMap<>();

        if(row != null) {
            this.row = row;
        } else {
            throw new ExcelException("传入的Row对象不能为null");
        }
    }

    @Override
    public final ExcelCell getCell(int column) {
        // column is a 0-based index passed straight to POI; a cell that does not exist may come
        // back as null and is wrapped as it is.
        return new CellWrapper(row.getCell(column));
    }

    @Override
    public final int getRowNumber() {
        // POI numbers rows from 0, so adding 1 gives the sheet's visible row number: POI row 4 is
        // reported as 5.
        return row.getRowNum() + 1;
    }

    @Override
    public final List<String> getCellTexts() {
        List<String> values = new ArrayList<>();
        // cellIterator visits only cells that exist in the row, so gaps are skipped and a list
        // position need not equal the column index.
        Iterator<Cell> cellIterator = row.cellIterator();
        while (cellIterator.hasNext()) {
            Cell cell;
            if((cell = cellIterator.next()) != null) {
                // The lookup uses the cell's own column index, so an override for that column
                // replaces the cell's display text.
                values.add(getText(cell.getColumnIndex()));
            } else {
                values.add(null);
            }
        }
        return values;
    }

    @Override
    public final ExcelRow putOverride(int column, String value) {
        this.overrides.put(column, value);
        return this;
    }

    @Override
    public final ExcelRow removeOverride(int column) {
        this.overrides.remove(column);
        return this;
    }

    @Override
    public final ExcelRow clearOverrides() {
        this.overrides.clear();
        return this;
    }

    /**
     * 优先返回覆盖值，否则由determinant从单元格取值
     */
    private String resolveCell(int column, Function<ExcelCell, String> determinant) {
        // containsKey is checked instead of testing get for null, so an override stored as null
        // still wins and yields null.
        if(this.overrides.containsKey(column)) {
            return this.overrides.get(column);
        } else {
            return determinant.apply(getCell(column));
        }
    }

    @Override
    public final String getText(String column) {
        int cell = ExcelRow.toColumnIndex(column);
        return getText(cell);
    }

    @Override
    public final String getText(int column) {
        // Display text honours overrides; getRawText instead falls back to the cell's
        // getStringValue.
        return resolveCell(column, ExcelCell::getDisplayText);
    }

    @Override
    public final String getRawText(String column) {
        int cell = ExcelRow.toColumnIndex(column);
        return resolveCell(cell, ExcelCell::getStringValue);
    }

    @Override
    public final String getRawText(int column) {
        return resolveCell(column, ExcelCell::getStringValue);
    }

    @Override
    public final Long getTimestamp(int column, DateFormat... dateFormat) {
        // The value always comes from the cell, parsed with the given formats by toLong, even when
        // an override is set.
        ExcelCell cell = getCell(column);
        return cell.toLong(dateFormat);
    }

    @Override
    public final Long getTimestamp(String column, DateFormat... dateFormat) {
        int cell = ExcelRow.toColumnIndex(column);
        return getCell(cell).toLong(dateFormat);
    }

    @Override
    public final Integer getInteger(Integer column) {
        // The Integer column is unboxed for getCell(int), so a null column throws
        // NullPointerException.
        ExcelCell cell = getCell(column);
        return cell.getIntegerValue();
    }

    @Override
    public final Integer getInteger(String column) {
        int cell = ExcelRow.toColumnIndex(column);
        return getCell(cell).getIntegerValue();
    }

    public RowWrapper() {
        this.overrides = new TreeMap<>();
    }

    public static void checkNotNull(Object value) {
        if(value == null) {
            throw new IllegalArgumentException("参数不能为null");
        }
    }
}
