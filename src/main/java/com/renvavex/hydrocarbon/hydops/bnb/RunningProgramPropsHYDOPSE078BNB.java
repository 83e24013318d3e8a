/*
 * Exposes each loaded program's known property settings as read-only hydopse078 records whose code
 * is the program code and the property key joined by an underscore. listCodes builds the full
 * cross product from ProgramEnvironment and ProgramPropertyItem, filterCodes narrows it by
 * program, and query(String) validates a code before buildRecord fills in value, name, order and
 * description. List queries and queryCount share filterCodes; update does nothing and delete
 * reports false.
 */
package com.renvavex.hydrocarbon.hydops.bnb;

import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.bond.dto.ProgramPropertyItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 项目配置项Bnb
 * 只读，不支持删除和更新
 */
@Repository("hydopse078282877560559017986")
public class RunningProgramPropsHYDOPSE078BNB implements ServiceModelDataSource {
    @Override
    public boolean delete(Collection<RecordRemoveDTO> removeRecordInfos) {
        return false;
    }

    @Override
    public void update(Collection<FGRecord> records) {
        
    }

    @Override
    public FGRecord query(String recordCode) {
        // Invalid codes return null before parsing, so parseRecordId never sees a code without an
        // underscore here.
        if(!isValidCode(recordCode)){
            return null;
        }

        Long recordId = parseRecordId(recordCode);
        String propertyCode = parsePropertyCode(recordCode);
        return buildRecord(recordCode, recordId, propertyCode);
    }

    @Override
    public List<FGRecord> query(Collection<String> recordCodes) {
        if (recordCodes == null) {
            return null;
        }
        List<FGRecord> result = new ArrayList<>();
        for (String recordCode : recordCodes) {
            // A code that fails isValidCode adds a null entry rather than being skipped.
            result.add(query(recordCode));
        }
        return result;
    }

    @Override
    public List<FGRecord> query(RecordQueryParam recordQueryParam) {
        if (recordQueryParam == null) {
            return null;
        }
        return query(filterCodes(recordQueryParam.getConJunction()));
    }

    @Override
    public Integer queryCount(ProConJunction conJunction) {
        if (conJunction == null) {
            return null;
        }
        return filterCodes(conJunction).size();
    }

    private boolean isValidCode(String recordCode){
        // The underscore check guards the split below; a code such as "abc_x" with a non-numeric
        // program part still reaches Long.parseLong and throws.
        if(recordCode == null || !recordCode.contains("_")){
            return false;
        }

        Long recordId = parseRecordId(recordCode);
        String propertyCode = parsePropertyCode(recordCode);
        if(ProgramEnvironment.INSTANCE.getEnvironment(recordId) == null){
            return false;
        }

        // A property key missing from ProgramPropertyItem's map makes the code invalid even when
        // the program is loaded.
        return ProgramPropertyItem.getProgramPropertyItemMap().keySet().contains(propertyCode);
    }

    /**
     * The codes of listCodes, only the loaded program's when a hydops079 criterion (its first value) names one.
     */
    private static List<String> filterCodes(ProConJunction conJunction){
        String program = null;
        if (conJunction.getCriterions() != null) {
            for (Criterion criterion : conJunction.getCriterions()) {
                if (criterion.getItemCode().equals("hydops079")) {//程序
                    program = criterion.getValues()[0];
                }
            }
        }
        List<String> codes = listCodes();
        if (program != null) {
            // Appending the underscore makes the program match exact: program "12" keeps "12_key"
            // but not "123_key".
            String prefix = program + "_";
            // removeIf works here because listCodes returns a mutable ArrayList.
            codes.removeIf(code -> !code.startsWith(prefix));
        }
        return codes;
    }

    /**
     * programCode_propertyCode of every known property of every loaded program.
     */
    private static List<String> listCodes(){
        List<String> codes = new ArrayList<>();
        for (Long programCode : ProgramEnvironment.INSTANCE.getEnvironments().keySet()) {
            // Every program gets every property key, so 2 programs and 3 keys give 6 codes,
            // whether or not a program sets that property.
            ProgramPropertyItem.getProgramPropertyItemMap().keySet().forEach(key -> codes.add(programCode + "_" + key));
        }
        return codes;
    }

    private static FGRecord buildRecord(String recordCode, Long recordId, String propertyCode){
        FGRecordBuilder recordBuilder = CarbonPanel.getFGRecordBuilder("hydopse078", recordCode);
        ProgramConfig config = ProgramEnvironment.INSTANCE.getEnvironment(recordId);
        // hydops079 holds the program code as a string, the same item filterCodes reads from the
        // query criteria.
        recordBuilder.putAttribute("hydops079", recordId.toString());
        recordBuilder.putAttribute("hydops085", propertyCode);
        recordBuilder.putAttribute("hydops084", config.getProperty(propertyCode));
        ProgramPropertyItem item = ProgramPropertyItem.getPropertyItem(propertyCode);
        if(item != null){
            recordBuilder.putAttribute("hydops082", item.getName());
            recordBuilder.putAttribute("hydops086", item.getOrder());
            // Order matters: the configured value is put first and replaced by the item's default
            // only when the program has no value; with no item, hydops084 keeps whatever
            // getProperty returned.
            if(config.getProperty(propertyCode) == null){
                recordBuilder.putAttribute("hydops084", item.getDefaultValue());
            }
            recordBuilder.putAttribute("hydops083", item.getDescribe());
        }
        return recordBuilder.getRecord();
    }

    private static Long parseRecordId(String recordCode){
        String[] fields = recordCode.split("_");
        return Long.parseLong(fields[0]);
    }

    private static String parsePropertyCode(String recordCode){
        // Only the text between the first and second underscore is kept, so "12_a_b" gives "a".
        String[] fields = recordCode.split("_");
        return fields[1];
    }
}
