/*
 * Describes one model as a mutable bean whose fields are bound to record attribute codes, plus one
 * relation id to a default module. The id is drawn from UidManager when the object is built and
 * serves as the record code, so a new instance can be keyed before any setter runs. Boolean flags
 * start false except usable, which starts true and has no @Attribute, so it changes only through
 * setUsable. Accessors do no checking or conversion, and every setter stores its argument as
 * given.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.uid.model.UidManager;

@CarbonRecord("hkuae14067")
public class MiModel implements Updatable {
    /**
     * Unlike ConfigManage, where id starts null, this is pre-filled per instance; setId overwrites
     * it, and setting null makes getRecordCode throw NullPointerException.
     */
    @JSONField(name = "唯一编码")
    @RecordCode
    private Long id = UidManager.getLongUID();
    /**
     * Integer rather than int, so it stays null until set instead of reading 0.
     */
    @Attribute("hkua14069")
    private Integer serialNumber;
    @Attribute("hkua14071")
    private boolean recordNeedCache;
    @Attribute("hkua14072")
    private boolean relationNeedCache;
    @Attribute("hkua14073")
    private boolean allowSpecifyPk;
    @Attribute("hkua14076")
    private boolean runningLogger;
    /**
     * Not annotated and initialised to true, so a new model reads as usable unless
     * setUsable(false) is called.
     */
    private boolean usable = true;
    @Attribute("hkua14081")
    private String createTimeColname;
    /**
     * Holds only the id of the related record; the relation type is the number in the annotation.
     */
    @Relation(343234720937320450L)
    private Long defaultModuleId;
    /**
     * The spelling editimeColname is shared by the field, its getter and its setter.
     */
    @Attribute("hkua14084")
    private String editimeColname;
    @Attribute("hkua14087")
    private boolean createFile;
    @Attribute("hkua14088")
    private boolean needHistory;
    @Attribute("hkua14232")
    private String name;
    /**
     * type and pkValueType are Long and start null; no range is enforced here.
     */
    @Attribute("hkua14279")
    private Long type;
    @Attribute("hkua14280")
    private String enName;
    @Attribute("hkua14281")
    private String pkName;
    @Attribute("hkua14282")
    private Long pkValueType;
    @Attribute("hkua14283")
    private String description;
    @Attribute("hkua14301")
    private String code;


    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isRecordNeedCache() {
        return recordNeedCache;
    }

    public void setRecordNeedCache(boolean recordNeedCache) {
        this.recordNeedCache = recordNeedCache;
    }

    public boolean isRelationNeedCache() {
        return relationNeedCache;
    }

    public void setRelationNeedCache(boolean relationNeedCache) {
        this.relationNeedCache = relationNeedCache;
    }

    public boolean isAllowSpecifyPk() {
        return allowSpecifyPk;
    }

    public void setAllowSpecifyPk(boolean allowSpecifyPk) {
        this.allowSpecifyPk = allowSpecifyPk;
    }

    public boolean isRunningLogger() {
        return runningLogger;
    }

    public void setRunningLogger(boolean runningLogger) {
        this.runningLogger = runningLogger;
    }

    public String getCreateTimeColname() {
        return createTimeColname;
    }

    public void setCreateTimeColname(String createTimeColname) {
        this.createTimeColname = createTimeColname;
    }

    public Long getDefaultModuleId() {
        return defaultModuleId;
    }

    public void setDefaultModuleId(Long defaultModuleId) {
        this.defaultModuleId = defaultModuleId;
    }

    public String getEditimeColname() {
        return editimeColname;
    }

    public void setEditimeColname(String editimeColname) {
        this.editimeColname = editimeColname;
    }

    public boolean isCreateFile() {
        return createFile;
    }

    public void setCreateFile(boolean createFile) {
        this.createFile = createFile;
    }

    public boolean isNeedHistory() {
        return needHistory;
    }

    public void setNeedHistory(boolean needHistory) {
        this.needHistory = needHistory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    public Long getPkValueType() {
        return pkValueType;
    }

    public void setPkValueType(Long pkValueType) {
        this.pkValueType = pkValueType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Converts the Long id to its decimal string, so an id of 42L gives "42".
     */
    @Override
    public String getRecordCode() {
        return this.id.toString();
    }
}
