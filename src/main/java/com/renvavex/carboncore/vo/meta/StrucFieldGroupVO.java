/*
 * Describes a group of structure fields: its id, title, array flag, add type, access mode,
 * relation type names, maximum data count, group type, item code and order. The string constants
 * list group type names and the delimiter that subclasses use when joining ids. It sorts through
 * TitleOrderVO, by order and then by title.
 */
package com.renvavex.carboncore.vo.meta;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carboncore.model.AccessMode;

import java.io.Serializable;
import java.util.Set;

public class StrucFieldGroupVO implements TitleOrderVO,Serializable{

	private static final long serialVersionUID = 1L;
	public static final String TYPE_1D = "normal";
	public static final String TYPE_RELATION = "relation";
	public static final String TYPE_RELATION_2LEVEL = "relation_2L";
	public static final String TYPE_2D = "multiattr";
	public static final Integer RELATION_ADD_TYPE = 5;
	public static final String ID_DELIMITER = "@";
	
    private Long groupId;
    
    private String title;
    
    private boolean isArray;

    private Integer addType;

	private AccessMode opt;

    private Set<String> relationTypeNames;

    private Integer maxDataCount;

    private String type;

    /**
     * Starts as false, and every public constructor overwrites it.
     */
    private boolean disabledRelation = false;
    
    private Long order;

    private String itemCode = null;

    /**
     * Leaves every field at its default (null or false) for subclasses such as MStrucFieldGroupVO.
     */
    protected StrucFieldGroupVO() {
    }

    public StrucFieldGroupVO(Long groupId, String title, Integer isArray, Integer addType, AccessMode opt , Set<String> relationTypeNames, Integer maxDataCount, String type, String itemCode, boolean disabledRelation, Long order) {
    	this.groupId = groupId;
    	this.title = title;
    	// Only an Integer equal to 1 gives true; null, 0 or 2 all give false.
    	this.isArray = Integer.valueOf(1).equals(isArray);
    	this.addType = addType;
		this.opt = opt;
		this.relationTypeNames = relationTypeNames;
		this.maxDataCount = maxDataCount;
		this.type = type;
		this.itemCode = itemCode;
		this.disabledRelation = disabledRelation;
		this.order = order;
    }

    public Integer getMaxDataCount() {
        return maxDataCount;
    }


    public Long getGroupId() {
        return groupId;
    }

    @Override
    public String getTitle() {
        return title;
    }
    
    public String getType() {
        return type;
    }

    /**
     * Without this name, fastjson would derive the property "array" from the isArray getter.
     */
    @JSONField(name="isArray")
    public boolean isArray() {
        return isArray;
    }

	public Integer getAddType() {
		return addType;
	}

	public AccessMode getOpt() {
		return opt;
	}

	public Set<String> getRelationTypeNames() {
		return relationTypeNames;
	}

	public String getItemCode() {
		return itemCode;
	}

	public boolean disabledRelation() {
		return disabledRelation;
	}

	@Override
	public Long getOrder() {
		return this.order;
	}

}
