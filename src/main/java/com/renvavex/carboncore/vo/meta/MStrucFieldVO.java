/*
 * Extends the field value with a module name, a settable point module name and two derived string
 * ids. The constructor forwards everything except moduleName to StrucFieldVO. It then builds both
 * ids by joining the numbers and the module name with ID_DELIMITER and passing the result through
 * MD5Util.encrypt.
 */
package com.renvavex.carboncore.vo.meta;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.MD5Util;
import com.renvavex.carboncore.metadata.CalculatedItemType;
import com.renvavex.carboncore.model.AccessMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MStrucFieldVO extends StrucFieldVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String mstrucGroupId;

    private String moduleName;

    private String pointModuleName;

    private static final Logger logger = LoggerFactory.getLogger(MStrucFieldVO.class);

    public MStrucFieldVO(Long fieldId, Long groupId, String name, String title, String inputType, String extInputType, String criteriaInputType, String extCriteriaInputType, AttributeValueType abcType, Long optGroupId, Integer casLevel, AccessMode opt, String itemCode, String moduleName, CalculatedItemType calculatedItemType, String defaultValue, String instruction, ValueRuleVO valueRuleVO, Long order) {
        super(fieldId, groupId, name, title, inputType, extInputType, criteriaInputType, extCriteriaInputType, abcType, optGroupId, casLevel, opt, itemCode, calculatedItemType, defaultValue, instruction, valueRuleVO, order);
        this.moduleName = moduleName;
        // For field 12 in group 7 of module "sales", the input is "12@7@sales".
        this.id = MD5Util.encrypt(fieldId + ID_DELIMITER + groupId + ID_DELIMITER + moduleName);
        // Built from the same "groupId@moduleName" string as a top-level MStrucFieldGroupVO id, so
        // the two match for the same group and module.
        this.mstrucGroupId = MD5Util.encrypt(groupId + ID_DELIMITER + moduleName);
    }

    public String getId() {
        return this.id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPointModuleName() {
        return this.pointModuleName;
    }

    /**
     * This is the only way pointModuleName gets a value; until it is called, the field is null.
     */
    public void setPointModuleName(String pointModuleName) {
        this.pointModuleName = pointModuleName;
    }

    public String getMStrucGroupId() {
        return mstrucGroupId;
    }

}
