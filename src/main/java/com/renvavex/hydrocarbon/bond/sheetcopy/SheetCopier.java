/*
 * Copies rows of one Apache POI sheet into another sheet, which may belong to another workbook,
 * with cell values, optional styles, merged regions, row heights and column widths. copyRows is
 * the entry point, and both whole-sheet helpers feed it every row index. It walks the chosen rows,
 * hands each to copyRow, which copies cells through copyCell and re-creates merged regions, and
 * then copies column widths. A style cache made in copyRows is passed down, so the styles cloned
 * into another workbook are shared across all copied rows.
 */
package com.renvavex.hydrocarbon.bond.sheetcopy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * @Description: Excel拷贝工具类
 */
public final class SheetCopier {

    /**
     * @Title copy
     * @Description(拷贝整个表)
     * @param srcSheet 被拷贝的表单
     * @param destSheet 拷贝后的表单
     */
    private static void copySheet(final Sheet srcSheet, final Sheet destSheet) {
        // The set holds every index from first to last row, so gaps are included; copyRows makes
        // an empty destination row for any index with no source row.
        final SortedSet<Integer> rows = new TreeSet<Integer>();

        for (int row = srcSheet.getFirstRowNum(); row <= srcSheet.getLastRowNum(); row++) {
            rows.add(row);
        }
        copyRows(srcSheet, destSheet, rows, true, true);
    }

    /**
     * @Title copySheetRows
     * @Description(拷贝整表)
     * @param srcSheet 被拷贝表单
     * @param destSheet 拷贝后的表单
     * @param keepFormat 未使用
     */
    private static void copySheetRows(final Sheet srcSheet, final Sheet destSheet, final boolean keepFormat) {
        final SortedSet<Integer> rows = new TreeSet<Integer>();

        // Same row collection as copySheet; keepFormat is ignored and styles are always copied.
        for (int rk = srcSheet.getFirstRowNum(); rk <= srcSheet.getLastRowNum(); rk++) {
            rows.add(rk);
        }
        copyRows(srcSheet, destSheet, rows, true, true);
    }

    /**
     * @Title copyRows
     * @Description(拷贝指定行)
     * @param srcSheet 被拷贝表单
     * @param destSheet 拷贝后的表单
     * @param rows 指定行
     * @param headerRow 是否保留原行号(否则从第0行起依次写入)
     * @param srcMergedCells 是否拷贝单元格样式
     */
    public static void copyRows(final Sheet srcSheet, final Sheet destSheet, final SortedSet<Integer> rows, final boolean headerRow, final boolean srcMergedCells) {
        // A null map tells copyCell to skip styles entirely, so styles are copied only when
        // srcMergedCells is true.
        final Map<Integer, CellStyle> styleMap = srcMergedCells ? new HashMap<Integer, CellStyle>() : null;
        int destRowNum = 0;
        short maxColCount = 0;

        for (final int rowNum : rows) {
            final Row sourceRow = srcSheet.getRow(rowNum);
            // With headerRow false, rows are packed from 0 in sorted order, e.g. source rows {3,
            // 5} land on destination rows 0 and 1.
            final Row destRow = destSheet.createRow(headerRow ? rowNum : destRowNum++);

            if (sourceRow != null) {
                copyRow(srcSheet, destSheet, sourceRow, destRow, styleMap);

                // getLastCellNum is one past the last cell index, so a row with cells in columns 0
                // to 4 gives 5.
                if (sourceRow.getLastCellNum() > maxColCount) {
                    maxColCount = sourceRow.getLastCellNum();
                }
            }
        }
        // The bound is inclusive, so widths of columns 0 through maxColCount are copied, e.g. 0 to
        // 5 when the widest row reported 5.
        for (int i = 0; i <= maxColCount; i++) {
            destSheet.setColumnWidth(i, srcSheet.getColumnWidth(i));
        }
    }

    /**
     * @Title copyRow
     * @Description(拷贝指定行)
     * @param srcSheet 被拷贝表单
     * @param destSheet 拷贝后的表单
     * @param srcRow 被拷贝行
     * @param destRow 拷贝后的行
     * @param styleMap 样式缓存, 为null时不拷贝样式
     */
    private static void copyRow(final Sheet srcSheet, final Sheet destSheet, final Row srcRow, final Row destRow, final Map<Integer, CellStyle> styleMap) {
        final Set<CellRangeKey> processRanges = new TreeSet<CellRangeKey>();

        destRow.setHeight(srcRow.getHeight());
        // Merged regions are shifted by this delta, e.g. source row 5 written to destination row 1
        // gives -4, so a region over rows 5 to 6 becomes rows 1 to 2; columns keep their indexes.
        final int deltaRows = destRow.getRowNum() - srcRow.getRowNum();

        // getFirstCellNum is -1 for a row with no cells, hence the clamp; getLastCellNum is then
        // also -1, so the loop does not run.
        for (int j = Math.max(0, srcRow.getFirstCellNum()); j <= srcRow.getLastCellNum(); j++) {
            final Cell srcCell = srcRow.getCell(j);
            Cell destCell = destRow.getCell(j);

            if (srcCell != null) {
                if (destCell == null) {
                    destCell = destRow.createCell(j);
                }
                copyCell(srcCell, destCell, styleMap);

                final CellRangeAddress rangeAddress = findMergedRegion(srcSheet, srcRow.getRowNum(), (short) srcCell.getColumnIndex());
                if (rangeAddress != null) {
                    final CellRangeAddress newRangeAddress = new CellRangeAddress(rangeAddress.getFirstRow() + deltaRows, rangeAddress.getLastRow() + deltaRows,
                            rangeAddress.getFirstColumn(), rangeAddress.getLastColumn());
                    final CellRangeKey cellRangeKey = new CellRangeKey(newRangeAddress);

                    // processRanges only covers this row, so a region spanning several rows is
                    // found again on each of them; the check on the destination sheet's top-left
                    // cell stops it being added a second time.
                    if (isNotContained(cellRangeKey, processRanges)
                            && findMergedRegion(destSheet, newRangeAddress.getFirstRow(), (short) newRangeAddress.getFirstColumn()) == null) {
                        processRanges.add(cellRangeKey);
                        destSheet.addMergedRegion(cellRangeKey.range);
                    }
                }
            }
        }
    }

    /**
     * @Title copyCell
     * @Description(拷贝指定单元格)
     * @param srcCell 被拷贝单元格
     * @param newCell 拷贝后的单元格
     * @param styleMap 样式缓存, 为null时不拷贝样式
     */
    private static void copyCell(final Cell srcCell, final Cell newCell, final Map<Integer, CellStyle> styleMap) {
        if (styleMap != null) {
            // Inside one workbook the style object is shared as is; across workbooks it must be
            // cloned into the destination workbook.
            if (srcCell.getSheet().getWorkbook() == newCell.getSheet().getWorkbook()) {
                newCell.setCellStyle(srcCell.getCellStyle());
            } else {
                // The cache is keyed by the source style's hashCode, so each distinct key is
                // cloned once and reused for later cells.
                final int stHashCode = srcCell.getCellStyle().hashCode();
                CellStyle newCellStyle = styleMap.get(stHashCode);

                if (newCellStyle == null) {
                    newCellStyle = newCell.getSheet().getWorkbook().createCellStyle();
                    newCellStyle.cloneStyleFrom(srcCell.getCellStyle());
                    styleMap.put(stHashCode, newCellStyle);
                }
                newCell.setCellStyle(newCellStyle);
            }
        }

        // Only these six types are copied; a cell of any other type gets no value.
        if (CellType.STRING == srcCell.getCellType()) {
            newCell.setCellValue(srcCell.getStringCellValue());
        } else if (CellType.NUMERIC == srcCell.getCellType()) {
            newCell.setCellValue(srcCell.getNumericCellValue());
        } else if (CellType.BLANK == srcCell.getCellType()) {
            newCell.setCellType(CellType.BLANK);
        } else if (CellType.BOOLEAN == srcCell.getCellType()) {
            newCell.setCellValue(srcCell.getBooleanCellValue());
        } else if (CellType.ERROR == srcCell.getCellType()) {
            newCell.setCellErrorValue(srcCell.getErrorCellValue());
        } else if (CellType.FORMULA == srcCell.getCellType()) {
            // Only the formula text is set on the new cell.
            newCell.setCellFormula(srcCell.getCellFormula());
        }
    }

    /**
     * @Title findMergedRegion
     * @Description(查找单元格所在的合并区域)
     * @param sheet 表单
     * @param row 行号
     * @param column 列号
     * @return CellRangeAddress 合并区域, 不在合并区域内时为null
     */
    private static CellRangeAddress findMergedRegion(final Sheet sheet, final int row, final short column) {
        // Linear scan on each call, and copyRow calls it once or twice per copied cell; it returns
        // the first region that contains the cell.
        for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
            final CellRangeAddress merged = sheet.getMergedRegion(i);

            if (merged.isInRange(row, column)) {
                return merged;
            }
        }
        return null;
    }

    /**
     * @Title isNotContained
     * @Description(判断区域是否尚未处理)
     * @param entry 区域
     * @param entrySet 已处理的区域
     * @return boolean 返回类型
     */
    private static boolean isNotContained(final CellRangeKey entry, final Set<CellRangeKey> entrySet) {
        // Membership depends on how CellRangeKey compares inside the TreeSet that copyRow passes
        // in.
        return !entrySet.contains(entry);
    }
}
