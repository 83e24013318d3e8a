/*
 * Describes one attribute of a model as a mutable bean: naming and storage settings, value rules
 * kept as strings, file flags, and links to an enum and a group. Each plain field is bound to an
 * @Attribute code, while enumId and belongGroup hold related record ids and belongGroupCode
 * carries a value named through a relation attribute. The id is not pre-filled, so it must be set
 * before getRecordCode is used. Getters and setters only read and write their own field.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;

@CarbonRecord("hkuae14200")
public class ModelAttribute implements Updatable {
    /**
     * Starts null; compare MiModel and StrucField, which draw an id from UidManager at
     * construction.
     */
    @RecordCode
    private Long id;
    @Attribute("hkua14203")
    private String code;
    /**
     * Long, so an unset order is null rather than 0.
     */
    @Attribute("hkua14204")
    private Long order;
    @Attribute("hkua14205")
    private String description;
    /**
     * The primitive booleans here (usable, required, storage, fileThn, fileIcon) each read false
     * until their setter is called.
     */
    @Attribute("hkua14206")
    private boolean usable;
    @Attribute("hkua14208")
    private Long valueType;
    @Attribute("hkua14209")
    private String enName;
    @Attribute("hkua14212")
    private String tip;
    @Attribute("hkua14213")
    private String name;
    @Attribute("hkua14233")
    private String dbColumn;
    /**
     * Integer, so it is null until set.
     */
    @Attribute("hkua14291")
    private Integer serialNumber;
    @Attribute("hkua14299")
    private Long type;
    /**
     * The spelling dataLenth is kept in the field and its accessors; the value is a String, and
     * this class does not parse it.
     */
    @Attribute("hkua14303")
    private String dataLenth;
    @Attribute("hkua14304")
    private String defaultValue;
    @Attribute("hkua14305")
    private boolean required;
    /**
     * valueRuleMax and valueRuleMin are plain strings; this class neither parses them as numbers
     * nor compares them with each other.
     */
    @Attribute("hkua14306")
    private String valueRuleMax;
    @Attribute("hkua14307")
    private String valueRuleMin;
    @Attribute("hkua14308")
    private boolean storage;
    @Attribute("hkua14309")
    private String valueRulePattern;
    /**
     * A Long, while the other value rule fields are strings.
     */
    @Attribute("hkua14310")
    private Long valueRuleExePoints;
    @Attribute("hkua14311")
    private String valueRuleMessage;
    /**
     * valueRuleFunction, like valueRuleMessage and valueRulePattern, passes through its accessors
     * unchanged.
     */
    @Attribute("hkua14312")
    private String valueRuleFunction;
    @Attribute("hkua14313")
    private boolean fileThn;
    @Attribute("hkua14314")
    private boolean fileIcon;
    @Attribute("hkua14315")
    private String codeTxt;
    /**
     * Holds the id of the related enum record under the relation type in the annotation.
     */
    @Relation(342059330122326018L)
    private Long enumId;
    @RelationAttribute(type = 339648975148457987L, itemCode = "hkua14296")
    private String belongGroupCode;
    @Relation(339648975148457987L)
    private Long belongGroup;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public Long getValueType() {
        return valueType;
    }

    public void setValueType(Long valueType) {
        this.valueType = valueType;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbColumn() {
        return dbColumn;
    }

    public void setDbColumn(String dbColumn) {
        this.dbColumn = dbColumn;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getBelongGroupCode() {
        return belongGroupCode;
    }

    public void setBelongGroupCode(String belongGroupCode) {
        this.belongGroupCode = belongGroupCode;
    }

    public String getDataLenth() {
        return dataLenth;
    }

    public void setDataLenth(String dataLenth) {
        this.dataLenth = dataLenth;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getValueRuleMax() {
        return valueRuleMax;
    }

    public void setValueRuleMax(String valueRuleMax) {
        this.valueRuleMax = valueRuleMax;
    }

    public String getValueRuleMin() {
        return valueRuleMin;
    }

    public void setValueRuleMin(String valueRuleMin) {
        this.valueRuleMin = valueRuleMin;
    }

    public boolean isStorage() {
        return storage;
    }

    public void setStorage(boolean storage) {
        this.storage = storage;
    }

    public String getValueRulePattern() {
        return valueRulePattern;
    }

    public void setValueRulePattern(String valueRulePattern) {
        this.valueRulePattern = valueRulePattern;
    }

    public Long getValueRuleExePoints() {
        return valueRuleExePoints;
    }

    public void setValueRuleExePoints(Long valueRuleExePoints) {
        this.valueRuleExePoints = valueRuleExePoints;
    }

    public String getValueRuleMessage() {
        return valueRuleMessage;
    }

    public void setValueRuleMessage(String valueRuleMessage) {
        this.valueRuleMessage = valueRuleMessage;
    }

    public String getValueRuleFunction() {
        return valueRuleFunction;
    }

    public void setValueRuleFunction(String valueRuleFunction) {
        this.valueRuleFunction = valueRuleFunction;
    }

    public boolean isFileThn() {
        return fileThn;
    }

    public void setFileThn(boolean fileThn) {
        this.fileThn = fileThn;
    }

    public boolean isFileIcon() {
        return fileIcon;
    }

    public void setFileIcon(boolean fileIcon) {
        this.fileIcon = fileIcon;
    }

    public Long getEnumId() {
        return enumId;
    }

    public void setEnumId(Long enumId) {
        this.enumId = enumId;
    }

    public String getCodeTxt() {
        return codeTxt;
    }

    public void setCodeTxt(String codeTxt) {
        this.codeTxt = codeTxt;
    }

    /**
     * Throws NullPointerException when id was never set, because id starts null in this class.
     */
    @Override
    public String getRecordCode() {
        return this.id.toString();
    }

    /**
     * Pairs with belongGroupCode through the relation type number they share.
     */
    public Long getBelongGroup() {
        return belongGroup;
    }

    public void setBelongGroup(Long belongGroup) {
        this.belongGroup = belongGroup;
    }
}
