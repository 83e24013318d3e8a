/*
 * Adapts a POI spreadsheet cell to ExcelCell, so a cell of any type can be read the same way.
 * Value reads go through valueType, which takes a formula as its cached result type, while
 * getDisplayText and isEmpty evaluate formulas afresh. Dates come from numeric serials or from
 * text parsed with formats the caller gives, and numbers come from numeric cells or from their
 * text.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.hydrocarbon.bond.excel.ExcelCell;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;

/**
 * {@link ExcelCell} over a POI cell. The cell may be null (a cell missing from its row): such a cell is
 * empty, its texts and values are null and its row and column indexes are -1.
 */
public class CellWrapper implements ExcelCell {

    /**
     * May be null; every public method checks it before use.
     */
    private final Cell cell;

    public CellWrapper(Cell cell) {
        this.cell = cell;
    }

    /**
     * The cell type, with a formula cell taken as the type of its cached result.
     */
    private CellType valueType() {
        // Dereferences cell, so callers must have dealt with a null cell first.
        CellType type = cell.getCellType();
        return type == CellType.FORMULA ? cell.getCachedFormulaResultType() : type;
    }

    @Override
    public boolean isEmpty() {
        if (cell == null || valueType() == CellType.BLANK) {
            return true;
        }
        // Display text catches cells that hold only spaces or format to nothing; for formulas this
        // evaluates them, unlike valueType.
        String text = getDisplayText();
        return text == null || text.trim().isEmpty();
    }

    /**
     * The value as plain text: strings as they are, numbers without exponent or trailing ".0",
     * booleans as true/false, formulas by their cached result. Errors and blank cells give null.
     */
    @Override
    public String getStringValue() {
        if (cell == null) {
            return null;
        }
        switch (valueType()) {
            case STRING:
                return cell.getStringCellValue();
            case NUMERIC:
                // Example: 3.0 gives "3" and 1.5E10 gives "15000000000"; BigDecimal.valueOf goes
                // through Double.toString, so 0.1 stays "0.1".
                return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            // Reached for BLANK and ERROR; FORMULA never gets here because valueType resolves it.
            default:
                return null;
        }
    }

    /**
     * The text as the sheet shows it, using the cell's number/date format; formulas are evaluated.
     */
    @Override
    public String getDisplayText() {
        if (cell == null) {
            return null;
        }
        DataFormatter formatter = new DataFormatter();
        if (cell.getCellType() == CellType.FORMULA) {
            FormulaEvaluator evaluator = cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();
            return formatter.formatCellValue(cell, evaluator);
        }
        return formatter.formatCellValue(cell);
    }

    @Override
    public Long toLong(DateFormat... dateFormats) {
        // Epoch milliseconds of the date, not the numeric value: a numeric 42 is read as an Excel
        // serial date, so plain numbers should be read with getLongValue.
        Date date = toDate(dateFormats);
        return date == null ? null : date.getTime();
    }

    /**
     * A numeric cell is read as an Excel date; a text cell is parsed with the first of the given
     * formats that accepts it. Null when nothing fits.
     */
    @Override
    public Date toDate(DateFormat... dateFormats) {
        if (cell == null) {
            return null;
        }
        CellType type = valueType();
        if (type == CellType.NUMERIC) {
            double value = cell.getNumericCellValue();
            // Negative serials fail isValidExcelDate and give null; getJavaDate uses the default
            // time zone.
            return DateUtil.isValidExcelDate(value) ? DateUtil.getJavaDate(value) : null;
        }
        // A null varargs array, or a boolean or error cell, gives null; an empty array skips the
        // loop and also gives null.
        if (type != CellType.STRING || dateFormats == null) {
            return null;
        }
        String text = cell.getStringCellValue().trim();
        for (DateFormat format : dateFormats) {
            if (format == null) {
                continue;
            }
            try {
                // The first format that succeeds wins, so stricter formats should come first;
                // DateFormat.parse(String) may accept a leading part of the text and ignore the
                // rest.
                return format.parse(text);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    @Override
    public Integer getIntegerValue() {
        BigDecimal number = toNumber();
        // intValue truncates and wraps: 2.9 gives 2, and 3000000000 overflows to a negative
        // number.
        return number == null ? null : number.intValue();
    }

    @Override
    public Long getLongValue() {
        BigDecimal number = toNumber();
        return number == null ? null : number.longValue();
    }

    /**
     * The numeric value of the cell, or of its text; null for an empty cell. Text that is not a
     * number throws NumberFormatException.
     */
    private BigDecimal toNumber() {
        if (cell == null) {
            return null;
        }
        CellType type = valueType();
        if (type == CellType.NUMERIC) {
            return BigDecimal.valueOf(cell.getNumericCellValue());
        }
        // String and boolean cells come through getStringValue, so a boolean cell's "true" reaches
        // the BigDecimal parse and throws.
        String text = getStringValue();
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        // Only plain decimal text parses: " 12.5 " gives 12.5, while "1,000" throws
        // NumberFormatException.
        return new BigDecimal(text.trim());
    }

    @Override
    public int getRowIndex() {
        // -1 marks a missing cell, since POI indexes start at 0.
        return cell == null ? -1 : cell.getRowIndex();
    }

    @Override
    public int getColumnIndex() {
        return cell == null ? -1 : cell.getColumnIndex();
    }
}
