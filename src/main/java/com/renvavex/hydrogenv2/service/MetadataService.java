/*
 * Stores and loads a program's CC and DD metadata as records in storage hgvbe6805, telling the two
 * sets apart by the form code put in hgvb6807. collectMetadata gets both lists from MetadataLoader
 * for the current program and integrates each as JSON bytes in hgvb6809 under one version key in
 * hgvb6808. The load methods look up the record code for the current program's form code, keep it
 * in a static per-program map, and parse hgvb6809 back into typed lists through parseRecordList.
 * writeMetadataFiles saves both sets as files instead of records.
 */
package com.renvavex.hydrogenv2.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordDiscover;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.metadata.CCMetadataSaver;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.ddl.metadata.DDMetadataBuilder;
import com.renvavex.ddl.vo.DDMetadata;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.renvavex.hydrocarbon.metadata.dto.Metadata;
import com.renvavex.hydrocarbon.metadata.impl.CcMetadataResolver;
import com.renvavex.hydrocarbon.metadata.impl.HcMetadataSqlBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataService {
    private static Logger logger = LoggerFactory.getLogger(MetadataService.class);

    /**
     * Per-program record codes of the CC and DD metadata records; entries are never removed, and a
     * null lookup result is stored but still causes a new query next time, because get then
     * returns null.
     */
    private static Map<Long, String> ccMetadataCodes = new HashMap<>();
    private static Map<Long, String> ddMetadataCodes = new HashMap<>();

    /**
     * With base path /data and program 7 this gives /data/7/metadata on a system whose separator
     * is a slash.
     */
    private static String metadataDir(Long programCode) {
        return CarbonConfig.getMetadataBasePath() + File.separator + programCode + "/metadata";
    }

    /**
     * DD files are written first and a failure returns false at once, so CC files are written only
     * after DD succeeds; the key is passed to MetadataLoader as its token.
     */
    private static boolean writeMetadataFiles(Long programCode, String key) {
        MetadataLoader loader = new MetadataLoader(programCode, key);
        DDMetadataBuilder ddBuilder = new DDMetadataBuilder(programCode);
        ddBuilder.withCreator(loader.getDdMetadataProvider());
        boolean success = ddBuilder.saveToFile(metadataDir(programCode));
        if (!success) return false;
        CCMetadataSaver saver = new CCMetadataSaver(programCode);
        saver.withCreator(loader.getCcMetadataProvider());
        success = saver.saveToFile(metadataDir(programCode));
        return success;
    }

    /**
     * 收集元数据，并将其存到记录中
     */
    public static Metadata collectMetadata(String token, String version) {
        Long programCode = MetadataManager.currentProgram().getId();
        MetadataLoader loader = new MetadataLoader(programCode, token);
        List<CCMetadata> ccMetadatas = loader.getCcMetadataProvider().create(programCode);
        List<DDMetadata> ddMetadatas = loader.getDdMetadataProvider().create(programCode);
        // The default version is the program code followed by a 12-digit yyMMddHHmmss time, so two
        // calls within the same second share a version.
        if (version == null) {
            SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
            StringBuilder codeBuilder = new StringBuilder().append(programCode).
                    append(df.format(SystemDateTimeManager.currentDateTime()));
            version = codeBuilder.toString();
        }

        // Both metadata sets are stored under version. Null is returned when either
        // integration is refused.
        IntegrationMsg ccMsg = integrateRecord(318483704878768128L, JSONObject.toJSON(ccMetadatas), version);
        if (!ccMsg.success()) {
            logger.warn(ccMsg.getRefuseMsgStr());
            return null;
        }
        // Reached only after the CC record was accepted, so a refusal here returns null with that
        // CC record already integrated.
        IntegrationMsg ddMsg = integrateRecord(318483752123408384L, JSONObject.toJSON(ddMetadatas), version);
        if (!ddMsg.success()) {
            logger.warn(ddMsg.getRefuseMsgStr());
            return null;
        }

        // Carries the lists just loaded, not values read back from the records.
        Metadata metadata = new Metadata(programCode);
        metadata.setCcMetadatas(ccMetadatas);
        metadata.setDdMetadatas(ddMetadatas);
        return metadata;
    }

    /***
     * 一致性集成
     *
     * @param formCode
     *            表单标记
     * @param data
     *            数据
     * @param key
     *            记录键
     * @return 消息体
     */
    private static IntegrationMsg integrateRecord(Long formCode, Object data, String key) {
        // Each call builds a new hgvbe6805 record: form code in hgvb6807, the constant
        // 318494094404657152 in hgvb6811, serialized data in hgvb6809 and the key in hgvb6808,
        // then returns the integration result unchanged.
        FGRecordBuilder builder = CarbonPanel.getFGRecordBuilder("hgvbe6805", null);
        builder.putAttribute("hgvb6807", formCode);
        builder.putAttribute("hgvb6811", 318494094404657152L);
        // Only data that serializes to a JSON array can be read back by parseRecordList, which
        // casts the parsed body to JSONArray.
        builder.putAttribute("hgvb6809", JSONObject.toJSONBytes(data));
        builder.putAttribute("hgvb6808", key);
        return CarbonPanel.getRecordIntegration("hgvbe6805").integrate(builder.getRecord());
    }

    /**
     * An empty list returns null without integrating; the first element's key becomes the record
     * key for the whole list, under form code 318484046328668160.
     */
    public static IntegrationMsg saveHcMetadata(List<HCMetadata> metadatas) {
        if (metadatas.size() == 0) return null;
        return integrateRecord(318484046328668160L, JSONObject.toJSON(metadatas), metadatas.iterator().next().getKey());
    }

    private static List<HCMetadata> loadHcMetadata(String code) {
        if (code == null) return null;
        return parseRecordList(code, HCMetadata.class);
    }

    /**
     * 加载CC元数据的主键标记
     *
     * @return 主键
     */
    public static String getCcMetadataKey() {
        // Shares the CC cache and lookup with loadCcMetadata but returns hgvb6808, which
        // integrateRecord fills with the version key given to collectMetadata.
        Long programCode = MetadataManager.currentProgram().getId();
        String code = ccMetadataCodes.get(programCode);
        if (code == null) {
            RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("hgvbe6805");
            code = queryFactory.getProConJunctionFactory().addEqual("hgvb6807", 318483704878768128L).
                    goBack().queryUniqueCode();
            ccMetadataCodes.put(programCode, code);
        }

        if (code == null) return null;

        RecordDiscover discover = CarbonPanel.getRecordDiscover("hgvbe6805");
        FGRecord record = discover.getRecord(code);
        return record.getString("hgvb6808");
    }

    /**
     * 加载CC元数据
     *
     * @return CC元数据
     */
    public static List<CCMetadata> loadCcMetadata() {
        // Same lookup as getCcMetadataKey; yields null when no record code, no record or no file
        // body exists.
        Long programCode = MetadataManager.currentProgram().getId();
        String code = ccMetadataCodes.get(programCode);
        if (code == null) {
            RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("hgvbe6805");
            code = queryFactory.getProConJunctionFactory().addEqual("hgvb6807", 318483704878768128L).
                    goBack().queryUniqueCode();
            ccMetadataCodes.put(programCode, code);
        }

        if (code == null) return null;

        return parseRecordList(code, CCMetadata.class);
    }

    public static Wrapper buildModel() {
        // loadCcMetadata may return null, and that null is passed to the resolver as is.
        return CcMetadataResolver.resolveCcMetadata(MetadataManager.currentProgram().getId(), loadCcMetadata());
    }

    /**
     * Reads the record by code from hgvbe6805, parses file body hgvb6809 as JSON and maps each
     * element to valueType; each missing step yields null, and a body that parses to a non-array
     * throws ClassCastException.
     */
    private static <T> List<T> parseRecordList(String code, Class<T> valueType) {
        RecordDiscover discover = CarbonPanel.getRecordDiscover("hgvbe6805");
        FGRecord record = discover.getRecord(code);
        if (record == null) return null;

        byte[] data = record.getFileBody("hgvb6809");
        if (data == null) return null;

        JSONArray jsonArr = (JSONArray) JSONObject.parse(data);
        if (jsonArr == null) return null;
        return jsonArr.toJavaList(valueType);
    }

    public static List<DDMetadata> loadDdMetadata() {
        Long programCode = MetadataManager.currentProgram().getId();
        // Uses its own cache and the DD form code, otherwise the same path as loadCcMetadata.
        String code = ddMetadataCodes.get(programCode);
        if (code == null) {
            RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("hgvbe6805");
            code = queryFactory.getProConJunctionFactory().addEqual("hgvb6807", 318483752123408384L).
                    goBack().queryUniqueCode();
            ddMetadataCodes.put(programCode, code);
        }

        if (code == null) return null;

        return parseRecordList(code, DDMetadata.class);
    }

    public static boolean importHcMetadata(Long programCode, String valuesRecordKey, String file) {
        // valuesRecordKey is read as an hgvbe6805 record code; null skips the read and hands a
        // null list to buildStatements.
        List<HCMetadata> attrMetadatas = valuesRecordKey == null ? null
                : parseRecordList(valuesRecordKey, HCMetadata.class);
        HcMetadataSqlBuilder builder = new HcMetadataSqlBuilder(programCode);
        builder.setKeepCount(1);
        builder.buildStatements(attrMetadatas);
        return builder.saveToFile(file);
    }
}
