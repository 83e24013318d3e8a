/*
 * Builds code strings made of a prefix, an optional type letter and a zero-padded serial, and
 * hands out increasing serial numbers. The prefix and padding width come from a configuration
 * record loaded on first prefix use, with fallbacks when the record or its values are missing. The
 * counter is seeded on first use from a stored maximum serial. Both are static fields shared by
 * every caller. takeOrAssign reuses a serial already stored on a record, and otherwise draws the
 * next one and writes it back.
 */
package com.renvavex.carbonmodel.convert;

import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carbonmodel.constant.dto.ConfigManage;
import com.renvavex.carbonmodel.constant.dto.MaxModelSerialNumber;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于生成流水代码
 */
public final class SerialCodeGenerator {

    /**
     * Set by loadConfig. formatCode can read it safely only because prefix() is evaluated first in
     * its concatenation and loads it.
     */
    private static volatile ConfigManage config = null;

    private static volatile AtomicInteger serialCounter = null;

    public static String entityCode(int serial) {
        // With prefix kkcm and length 5, serial 42 gives kkcme00042.
        return formatCode("e", serial);
    }

    public static String groupCode(int serial) {
        return formatCode("g", serial);
    }

    public static String plainCode(int serial) {
        // No type letter: with the defaults, serial 42 gives kkcm00042.
        return formatCode(null, serial);
    }

    public static String cdCode(int serial) {
        return suffixCode(serial, "cd");
    }

    public static String edCode(int serial) {
        return suffixCode(serial, "ed");
    }

    private static String suffixCode(int serial, String suffix) {
        String orginCode = formatCode("e", serial);
        // With the defaults, cdCode(7) gives kkcme00007_cd.
        return orginCode + "_" + suffix;
    }

    private static String formatCode(String codeType, int serial) {
        // prefix() must stay first in this expression, because it loads config, whose width is
        // read next. A longer serial is not cut: 123456 with width 5 prints all six digits.
        return prefix() + (codeType == null ? "" : codeType) + String.format("%0" + config.getSerialLength() + "d", serial);
    }

    private static int nextSerial() {
        if (serialCounter == null) {
            loadSerialCounter();
        }
        // incrementAndGet returns the value after adding one, so a stored maximum of 10 yields 11
        // first.
        return serialCounter.incrementAndGet();
    }

    /**
     * The method is synchronized and re-checks the field, so concurrent first callers create one
     * counter and later callers get the existing one.
     */
    private static synchronized AtomicInteger loadSerialCounter() {
        if (serialCounter != null) {
            return serialCounter;
        }
        //查询当前最大序号
        List records = CarbonPanel.getRecordQueryFactory("hkuae14292").queryRecords();
        if (records != null && !records.isEmpty()) {
            // Only the first returned record is read for the maximum.
            FGRecord record = (FGRecord) records.get(0);
            MaxModelSerialNumber serialNumber = record.getBean(MaxModelSerialNumber.class);
            Integer sn = serialNumber.getMaxSerialNumber();
            // A missing or non-positive maximum seeds 1, so the first serial handed out is 2.
            if (sn != null && sn > 0) {
                serialCounter = new AtomicInteger(sn);
            } else {
                serialCounter = new AtomicInteger(1);
            }
        } else {
            serialCounter = new AtomicInteger(1);
        }
        return serialCounter;
    }


    private static String prefix() {
        if (config == null) {
            loadConfig();
        }

        return config.getPrefix();
    }

    private static void loadConfig() {
        //查询代码配置
        List records = CarbonPanel.getRecordQueryFactory("hkuae14286").queryRecords();
        ConfigManage loaded;
        // With no record, a fresh ConfigManage takes both fallbacks below.
        if (records == null || records.isEmpty()) {
            loaded = new ConfigManage();
        } else {
            FGRecord record = (FGRecord) records.get(0);
            loaded = record.getBean(ConfigManage.class);
        }

        // A blank prefix falls back to kkcm and a non-positive length to 5, so formatCode gets a
        // positive width.
        if (StringHelper.isBlank(loaded.getPrefix())) {
            loaded.setPrefix("kkcm");
        }
        if (loaded.getSerialLength() <= 0) {
            loaded.setSerialLength(5);
        }
        // config is published only after the fallbacks are applied, so a reader that sees it
        // non-null also sees the filled values.
        config = loaded;
    }

    /**
     * attempt to get number from pro record, if found, means this number has already been assigned, do not change it.
     */

    public static int takeOrAssign(ProRecord record, String key, ImproveResultFactory improveResultFactory) {
        // A positive stored value means a serial was assigned before, and it is returned
        // unchanged. Zero or negative triggers a new one.
        int ret = record.getIntValue(key);
        if (ret <= 0) {
            if (serialCounter == null) {
                loadSerialCounter();
            }
            ret = serialCounter.incrementAndGet();
            // The new serial is written under the same key through the factory's current record
            // ops builder.
            improveResultFactory.getCurrentProRecordOpsBuilder().putAttribute(key, ret);
        }
        return ret;
    }

    public static String tableName(int colnumAmount, int groupSerialNumber) {
        // With the defaults, tableName(3, 12) gives t_kkcme00003_kkcmg00012. The first argument is
        // formatted as an entity code.
        StringBuilder stringBuilder = new StringBuilder("t_");
        stringBuilder.append(formatCode("e",colnumAmount));
        stringBuilder.append("_");
        String groupCode = formatCode("g", groupSerialNumber);

        stringBuilder.append(groupCode);

        return stringBuilder.toString();
    }
}
