/*
 * Reads an Apache POI Sheet through ExcelSheet, wrapping rows as RowWrapper and using 1-based row
 * numbers. processRows walks the data rows from the configured start row. For each row, scanAhead
 * applies the config's filter to that row and the rows just after it, and returns a signed row
 * number. That number says whether the row passed and where to jump next. Passing rows go to the
 * SheetProcessor with one shared listener; getCellCount reuses this walk with a counting
 * DateMacro, which also resolves $$current date macros.
 */
package com.renvavex.hydrocarbon.bond.excel.reader;

import com.renvavex.carbon.aviator.DateUtils;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carbonmodel.constant.generator.FlaggedLabel;
import com.renvavex.hydrocarbon.bond.excel.ExcelException;
import com.renvavex.hydrocarbon.bond.excel.ImportConfig;
import com.renvavex.hydrocarbon.bond.excel.NoOpHandler;
import com.renvavex.hydrocarbon.bond.excel.ProcessListener;
import com.renvavex.hydrocarbon.bond.excel.ExcelRow;
import com.renvavex.hydrocarbon.bond.excel.ExcelSheet;
import com.renvavex.hydrocarbon.bond.excel.SheetProcessor;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description Excel表格读取器
 */
public class SheetReader implements ExcelSheet {

    private Sheet sheet;
    private Logger logger;

    /**
     * A null sheet is rejected here, so the other methods read this.sheet without null checks.
     */
    public SheetReader(Sheet sheet){
        this.logger = LoggerFactory.getLogger(SheetReader.class);
        if(sheet != null){
            this.sheet = sheet;
        } else {
            throw new ExcelException("sheet为null");
        }
    }

    /**
     * RowWrapper throws ExcelException for a null Row, and scanAhead catches it to treat a missing
     * row as the end of data.
     */
    private static ExcelRow wrapRow(Row row) {
        return (new RowWrapper(row));
    }

    /**
     * 获取第rn行(从1计数)，不存在时返回null
     */
    @Override
    public final ExcelRow getRow(int rn) {
        if(rn > 0) {
            Row row = this.sheet.getRow(rn - 1);
            if(row != null) {
                return wrapRow(row);
            }
        }

        return null;
    }

    /**
     * 获取Sheet页的行数(包括标题栏在内)
     */
    @Override
    public final int getRowCount(){
        // getLastRowNum is the 0-based index of the last row, so rows missing in between are still
        // counted.
        return (this.sheet.getLastRowNum() + 1);
    }

    /**
     * 统计cellStart列不为空的数据行数
     */
    @Override
    public final int getCellCount(int cellStart, int rowStart){
        DateMacro dm;
        ImportConfig ic;

        // 配置
        ic = new ImportConfig(){

            @Override
            public final Function<ExcelRow, Boolean> getRowFilter() {

                // 如果cellStart列的单元格为空，则过滤掉
                return row2 -> !row2.getCell(cellStart).isEmpty();
            }

            @Override
            public final int getDataStartRow() {
                return rowStart;
            }
        };

        // 计数
        dm = new DateMacro();
        // The counter rises once per row handed to the processor, so the result counts rows whose
        // 0-based cellStart column is not empty and that the look-ahead chain reached, starting
        // from 1-based row rowStart.
        processRows(ic, (row2, h) -> dm.increment());

        return dm.getCount();
    }

    @Override
    public final FlaggedLabel getHeaderInfo() {
        FlaggedLabel header = new FlaggedLabel(true, "检测完成");

        return header;
    }

    /**
     * @Description 遍历满足过滤条件的数据行
     * @param config     加载设置
     * @param processor  数据处理器
     * @return 累计跨越的行数
     */
    @Override
    public final int processRows(ImportConfig config, SheetProcessor processor) {
        int rowIdx, next;
        int proceed = 0;        // 累计跨越的行数
        int gap;
        Row row;
        ExcelRow row2;
        Set<Integer> setRowsInvalid, setRowsIntegral;
        ProcessListener h;
        int rn;

        // getDataStartRow is 1-based, so rowIdx is the start row's POI index and also the number
        // of the row above it; the loop never changes it.
        rowIdx = config.getDataStartRow() - 1;
        // If the start row is missing, scanAhead returns 0, which ends the loop at once with a
        // result of 0.
        row = this.sheet.getRow(rowIdx);

        setRowsInvalid = new TreeSet<>();
        setRowsIntegral = new TreeSet<>();
        h = new NoOpHandler();

        rn = this.sheet.getLastRowNum() + 1;
        do {
            /**
             * 1)统计前瞻性满足需求的行数
             * 2)抽取
             * */
            next = scanAhead(row, config);

            // Positive means this row passed the filter, carrying a following passing row's number
            // or 1; only then is the current row passed to the processor.
            if(next > 0) {

                // 与起始行之间的行距
                row2 = wrapRow(row);
                // Because rowIdx keeps its initial value, gap is measured from the row above the
                // data start row: with data start row 3 (rowIdx 2), processing row 5 gives gap 3
                // and adds 3 to proceed.
                gap = row2.getRowNumber() - rowIdx;
                proceed += gap;

                for(int i = 1; i < gap; ++i) {
                    setRowsInvalid.add(rowIdx + i);
                }

                try {
                    // Every call gets the same listener h, and the walk ends only when h reports
                    // shouldStop after a call that returned normally.
                    processor.execute(row2, h);
                    setRowsIntegral.add(row2.getRowNumber());

                    if(h.shouldStop()) {
                        break;
                    }
                } catch (Exception ex) {
                    // A failing row is logged, is not added to setRowsIntegral, and shouldStop is
                    // not checked for it; the walk moves on.
                    logger.error(ex.toString());
                }
            }

            // The sign only says whether the current row passed. The magnitude is the next 1-based
            // row to visit, or 1 or 0 when there is none, which ends the loop. Example: for -6,
            // POI index 5 (row 6) is fetched and scanned next.
            next = Math.abs(next);
            // 跳转到前瞻解析得到的下一行，不存在则结束
            if(next > 1 && (row = this.sheet.getRow(next - 1)) == null)
                break;
        } while (next > 1);

        logger.debug("End of traversal");

        return proceed;
    }

    /**
     * @Link #processRows(ImportConfig, SheetProcessor)
     */
    private int scanAhead(Row row, ImportConfig config) {
        // The post-decrement test passes while countInvalid is 1 and then 0, so up to two rows
        // after the current one are examined.
        final int ANALYSIS_LIMIT = 1;       // 前瞻性最大解析数为1

        boolean ready, nextReady;
        int countInvalid, skip;
        Row rowNext;
        ExcelRow row2;

        try {
            // A null row makes wrapRow throw; returning 0 tells processRows neither to process it
            // nor to continue.
            row2 = wrapRow(row);
        } catch (ExcelException ex) {
            return 0;
        }

        // 解析row
        ready = config.getRowFilter().apply(row2);

        // 前瞻性解析
        countInvalid = ANALYSIS_LIMIT;
        // A missing next row returns null and ends the look-ahead, so an absent row in the sheet
        // stops the search.
        rowNext = row.getSheet().getRow(row.getRowNum() + 1);
        while (rowNext != null && countInvalid-- >= 0) {

            // 解析rowNext
            try {
                row2 = wrapRow(rowNext);
            } catch (ExcelException ex) {
                break;
            }
            // Followers that fail the filter are only skipped and never reach the processor.
            nextReady = config.getRowFilter().apply(row2);

            // 源数据前进
            rowNext = rowNext.getSheet().getRow(rowNext.getRowNum() + 1);

            // The first passing follower wins; its 1-based number is returned, negated when the
            // current row failed the filter.
            if(nextReady) {

                // 后续行满足条件，返回其行号
                skip = row2.getRowNumber();
                // row2 still wraps the passing follower, since only rowNext moved on. Example: row
                // 5 passes, row 6 fails, row 7 passes, so 7 is returned; had row 5 failed, -7.
                return ready ? skip : -skip;
            }
        }

        // No passing follower was found within the window, so either 1 or -1 makes processRows
        // stop after this row and passing rows further down are not visited.
        if(ready) {

            // 满足条件但前瞻性解析数已到达上限
            skip = 1;
        } else {

            // 前后都不满足
            skip = -1;
        }

        return skip;
    }

    /** @Equivalence redis的INCR命令 */
    public class DateMacro {

        /**
         * getCellCount creates a new instance per call, so counts never carry over between calls.
         */
        int count;
        private SheetReader owner;

        DateMacro(SheetReader owner) {
            this.owner = owner;

            count = 0;
        }

        public final int increment() {
            return (++count);
        }

        private int decrement() {
            return (--count);
        }

        public final int getCount() {
            return count;
        }

        public DateMacro() {}

        /*
         *   解析$$current宏，按resType对应的格式输出时间，"~"分隔时按范围分别解析
         *
         *   $$current:
         *   $$current:-
         *   $$current:-D
         *   $$current:+12h
         *   $$current:2h
         * */
        public static String resolve(final String dsl, final String resType) {
            String pattern;

            // Blank input gives null, and text not starting with $$current is returned unchanged
            // as a literal value.
            if(StringHelper.isBlank(dsl))
                return null;

            // 自定义字符串
            if(!dsl.startsWith("$$current")) {
                return dsl;
            }

            // 时间参数
            // 获取模板
            switch (resType) {
                // Each type and its range variant share one pattern; an unknown resType falls back
                // to full date-time, and a null resType makes the switch throw
                // NullPointerException.
                case "datetime":
                case "datetimerange":
                pattern = "yyyy-MM-dd HH:mm:ss";
                    break;
                case "datetime-HH":
                case "datetimerange-HH":
                pattern = "yyyy-MM-dd HH";
                    break;
                case "datetime-mm":
                case "datetimerange-mm":
                pattern = "yyyy-MM-dd HH:mm";
                    break;
                case "date":
                case "daterange":
                pattern = "yyyy-MM-dd";
                    break;
                case "date-M1":
                case "daterange-M1":
                pattern = "yyyy-MM";
                    break;
                case "date-YY":
                case "daterange-YY":
                pattern = "yyyy";
                    break;
                case "time":
                case "timerange":
                    pattern = "HH:mm:ss";
                    break;
                case "time-HH":
                case "timerange-HH":
                    pattern = "HH";
                    break;
                case "time-mm":
                case "timerange-mm":
                    pattern = "HH:mm";
                    break;
                case "timestamp":
                    pattern = "yyyy-MM-dd HH:mm:ss SSS";
                    break;
                default:
                    pattern = "yyyy-MM-dd HH:mm:ss";
            }
            // 对时间范围进行解析
            if(dsl.contains("~")) {
                // Both sides of a range use the same pattern and are rejoined with ~:
                // $$current:-D~$$current with daterange gives yesterday's date, ~, then today's.
                String[] fragments = dsl.split("~");
                return resolveToken(fragments[0], pattern) + "~" + resolveToken(fragments[1], pattern);
            } else {
                return resolveToken(dsl, pattern);
            }
        }

        private static String resolveToken(String dsl, String pattern) {
            Pattern p;
            Matcher m;
            Date date;
            String input, sign, digit, symb;
            int num, field;
            Calendar calendar;

            // Groups are an optional sign, optional digits and an optional unit letter; find()
            // searches anywhere, so the $$ prefix is not needed here.
            p = Pattern.compile("current:?([-,+]?)([0-9]*)([D,M,Y,W,m,s,h]?)");
            m = p.matcher(dsl);
            if(m.find()) {

                // 未对时间做加减操作
                if(StringHelper.isBlank(input = m.group(3))) {
                    // Without a unit, any sign and digits are ignored: $$current: and $$current:-
                    // both give the current time.
                    date = new Date();
                    return DateUtils.formate(date, pattern);
                }

                // 对时间加减操作
                if(StringHelper.isBlank(sign = m.group(1)))
                    sign = "+";
                // A missing sign defaults to + and missing digits to 1: $$current:-D is -1 day and
                // $$current:2h is +2 hours; digits beyond int range make parseInt throw
                // NumberFormatException.
                if(StringHelper.isBlank(digit = m.group(2)))
                    digit = "1";
                num = Integer.parseInt(sign + digit);
                switch (input) {
                    case "Y":
                        field = Calendar.YEAR;
                        break;
                    case "M":
                        field = Calendar.MONTH;
                        break;
                    case "W":
                        field = Calendar.WEEK_OF_YEAR;
                        break;
                    case "D":
                        field = Calendar.DATE;
                        break;
                    case "h":
                        field = Calendar.HOUR_OF_DAY;
                        break;
                    case "m":
                        field = Calendar.MINUTE;
                        break;
                    case "s":
                        field = Calendar.SECOND;
                        break;
                    default:
                        field = Calendar.DATE;
                }
                calendar = Calendar.getInstance();
                calendar.add(field, num);
                return DateUtils.formate(calendar.getTime(), pattern);

            } else {
                // Reached when the text holds no current token, which for a range can be its
                // second side.
                return null;
            }
        }

        private static void printExamples() {
            System.out.println("$$current: =>" + resolve("$$current:", "datetime"));
            System.out.println("$$current:- =>" + resolve("$$current:-", "datetime"));
            System.out.println("$$current:-D =>" + resolve("$$current:-D", "date"));
            System.out.println("$$current:+12h =>" + resolve("$$current:+12h", "datetime"));
            System.out.println("$$current:2h =>" + resolve("$$current:2h", "datetime"));
        }
    }
}
