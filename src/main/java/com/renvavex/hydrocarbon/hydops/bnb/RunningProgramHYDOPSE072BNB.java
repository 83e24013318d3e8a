/*
 * Serves program configurations held in the ProgramEnvironment singleton as read-only hydopse072
 * records, keyed by the program code as a decimal string. Single-code lookups check the
 * environment, then build a record with name, create time and update time; list and criteria
 * queries resolve codes through filterCodes and map each back through the single-code query.
 * updatable returns false, update does nothing and delete reports false.
 */
package com.renvavex.hydrocarbon.hydops.bnb;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.ConJunction;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 程序配置
 * 只读，不支持修改和删除
 */
@Repository("hydopse072282877560559017986")
public class RunningProgramHYDOPSE072BNB implements ServiceModelDataSource {
    @Override
    public FGRecord query(String recordCode) {
        // A null code yields null; a non-numeric code throws NumberFormatException from
        // Long.parseLong inside hasRecord.
        if (!hasRecord(recordCode)) {
            return null;
        }
        ProgramConfig config = ProgramEnvironment.INSTANCE.getEnvironment(Long.parseLong(recordCode));
        return buildRecord(config);
    }

    @Override
    public List<FGRecord> query(Collection<String> recordCodes) {
        if (recordCodes == null) {
            return null;
        }
        List<FGRecord> result = new ArrayList<>();
        for (String recordCode : recordCodes) {
            // A code with no loaded program adds a null entry, so the list keeps the input's size
            // and order.
            result.add(query(recordCode));
        }
        return result;
    }

    @Override
    public List<FGRecord> query(RecordQueryParam recordQueryParam) {
        if (recordQueryParam == null) {
            return null;
        }
        ProConJunction conJunction = recordQueryParam.getConJunction();
        recordQueryParam.getPageParam();
        recordQueryParam.getSortItems();
        // Codes are chosen only by the name and primary-key criteria that filterCodes reads; any
        // other criterion has no effect on the result.
        List<String> fixCodes = filterCodes(conJunction);
        return query(fixCodes);
    }

    @Override
    public boolean updatable() {
        return false;
    }

    @Override
    public void update(Collection<FGRecord> records) {

    }

    @Override
    public boolean delete(Collection<RecordRemoveDTO> removeRecordInfos) {
        return false;
    }

    @Override
    public Integer queryCount(ProConJunction conJunction) {
        if (conJunction == null) {
            return null;
        }
        List<String> fixCodes = filterCodes(conJunction);

        // The count is the size of the same code list that query(RecordQueryParam) would look up.
        return fixCodes.size();
    }

    private static boolean hasRecord(String recordCode) {
        if (recordCode == null) {
            return false;
        }

        ProgramConfig config = ProgramEnvironment.INSTANCE.getEnvironment(Long.parseLong(recordCode));
        if (config != null) {
            return true;
        } else {
            return false;
        }
    }

    private static FGRecord buildRecord(ProgramConfig config) {
        // The record code is the program code's decimal string, matching what query(String) parses
        // back with Long.parseLong.
        FGRecordBuilder recordBuilder = CarbonPanel.getFGRecordBuilder("hydopse072", config.getProgramCode().toString());
        recordBuilder.putAttribute("hydops074", config.getProgramName());
        recordBuilder.putAttribute("hydops076", config.getCreateTime());
        recordBuilder.putAttribute("hydops077", config.getUpdateTime());
        return recordBuilder.getRecord();
    }

    private static List<String> filterCodes(ConJunction conJunction) {
        List<String> codes = new ArrayList<>();
        String name = null;
        String programCode = null;
        if (conJunction != null && conJunction.getCriterions() != null) {
            for (Criterion criterion : conJunction.getCriterions()) {
                // A repeated criterion overwrites the earlier one, so the last one wins, and only
                // the first value of each criterion is read.
                if (criterion.getItemCode().equals("hydops074")) {//NAME
                    name = criterion.getValues()[0];
                } else if (criterion.getItemCode().equals("abp0001")) {//数据主键
                    programCode = criterion.getValues()[0];
                }
            }
        }
        // All loaded program codes start in the list and the loop below removes those failing a
        // given filter, so with no criteria every program is returned.
        ProgramEnvironment.INSTANCE.getEnvironments().forEach((k, v) -> {
            codes.add(k.toString());
        });
        for (ProgramConfig config : ProgramEnvironment.INSTANCE.getEnvironments().values()) {
            // && binds tighter than ||, so a program is dropped when a given name is not a
            // substring of its name or a given code differs; e.g. name "ops" keeps a program named
            // "devops", and code "12" keeps only program 12.
            if (name != null && !config.getProgramName().contains(name) ||
                    programCode != null && !config.getProgramCode().toString().equals(programCode)) {
                codes.remove(config.getProgramCode().toString());
            }
        }
        return codes;
    }
}
