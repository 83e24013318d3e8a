/*
 * Holds what is known about one structure field. This covers its field and group ids, name, title,
 * entry and criteria input types, value type, option group id, casLevel, access mode, item code,
 * calculated item type, default value, instruction, order and a ValueRuleVO. The single
 * constructor fixes nearly all of it. Only the two reference titles and the is2OneRfield flag have
 * setters, and those start empty or false. Sorting comes from TitleOrderVO through title and
 * order.
 */
package com.renvavex.carboncore.vo.meta;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.metadata.CalculatedItemType;
import com.renvavex.carboncore.model.AccessMode;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StrucFieldVO implements TitleOrderVO, Serializable {

    private static final long serialVersionUID = 1L;

    private Long fieldId;

    private Long groupId;

    private String name;

    private String title;

    private String inputType;

	private String extInputType;

    private String criteriaInputType;

	private String extCriteriaInputType;
	
	private AttributeValueType abcType;

    private Long optionGroupId;

    private Integer casLevel;

    private AccessMode opt;

    private String itemCode;

    /**
     * Not set by the constructor; it stays null until setRefCognitionTitle is called.
     */
    private String refCognitionTitle;

    /**
     * Null until setRefShowTitle is called.
     */
    private String refShowTitle;
    
    /**
     * Defaults to false and changes only through setIs2OneRfield.
     */
    private boolean is2OneRfield=false;

    private CalculatedItemType calculatedItemType;

    private String defaultValue;

    private String instruction;

    private Long order;
    

    /**
     * The optGroupId parameter is stored in optionGroupId, and valueRuleVO is stored in valueRule
     * by reference.
     */
    public StrucFieldVO(Long fieldId, Long groupId, String name, String title, String inputType, String extInputType, String criteriaInputType, String extCriteriaInputType, AttributeValueType abcType, Long optGroupId, Integer casLevel, AccessMode opt, String itemCode, CalculatedItemType calculatedItemType, String defaultValue, String instruction, ValueRuleVO valueRuleVO, Long order) {
        this.fieldId = fieldId;
        this.groupId = groupId;
        this.name = name;
        this.title = title;
        this.inputType = inputType;
		this.extInputType = extInputType;
        this.criteriaInputType = criteriaInputType;
		this.extCriteriaInputType = extCriteriaInputType;
		
        this.abcType = abcType;
        this.optionGroupId = optGroupId;
        this.casLevel = casLevel;
        this.opt = opt;
        // Stored in lower case, so "TotalCO2" becomes "totalco2". toLowerCase follows the default
        // locale, and a null code stays null.
        this.itemCode = itemCode != null ? itemCode.toLowerCase() : null;

        this.calculatedItemType = calculatedItemType;
        this.defaultValue = defaultValue;
        this.instruction = instruction;
        this.order = order;
        this.valueRule = valueRuleVO;
    }

    public Long getFieldId() {
        return fieldId;
    }

    /**
     * Uses String.valueOf on the boxed value, so a null fieldId yields the text "null" instead of
     * an exception.
     */
    public String getFieldIdStr() {
        return String.valueOf(fieldId);
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getInputType() {
        return inputType;
    }

    public AttributeValueType getAbcType() {
        return abcType;
    }

    public Long getOptionGroupId() {
        return optionGroupId;
    }

    public Integer getCasLevel() {
        return casLevel;
    }

    public AccessMode getOpt() {
        return opt;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getRefCognitionTitle() {
        return refCognitionTitle;
    }

    public String getRefShowTitle() {
        return refShowTitle;
    }

    public void setRefCognitionTitle(String refCognitionTitle) {
        this.refCognitionTitle = refCognitionTitle;
    }

    public void setRefShowTitle(String refShowTitle) {
        this.refShowTitle = refShowTitle;
    }

    public String getCriteriaInputType() {
        return criteriaInputType;
    }

    public CalculatedItemType getCalculatedItemType() {
        return calculatedItemType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Declared here but assigned in the constructor from valueRuleVO; it has no setter.
     */
    private ValueRuleVO valueRule;
    /**
     * The same "@" as StrucFieldGroupVO.ID_DELIMITER; MStrucFieldVO uses this one when it joins
     * ids.
     */
    public static final String ID_DELIMITER = "@";
    private static final Logger logger = LoggerFactory.getLogger(StrucFieldVO.class);

    public ValueRuleVO getValueRule() {
        return valueRule;
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getExtInputType() {
		return extInputType;
	}

	public String getExtCriteriaInputType() {
		return extCriteriaInputType;
	}

	/**
	 * Gives static access to the delimiter for code that has no instance.
	 */
	public static String getIdDelimiter() {
		return ID_DELIMITER;
	}

	public String getInstruction() {
		return instruction;
	}

	public boolean is2OneRfield() {
		return is2OneRfield;
	}

	public void setIs2OneRfield(boolean is2OneRfield) {
		this.is2OneRfield = is2OneRfield;
	}

	@Override
	public Long getOrder() {
		return this.order;
	}

}
