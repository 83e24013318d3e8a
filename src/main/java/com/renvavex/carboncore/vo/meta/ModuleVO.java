/*
 * Carries a module's name and title, its structure id and title, model code, enum mapping id, code
 * and title names, writable flag, model type, and a collection of query model module names. The
 * type also fixes two derived flags at construction. Sorting comes from TitleOrderVO through
 * getTitle and getOrder.
 */
package com.renvavex.carboncore.vo.meta;

import com.renvavex.carboncore.model.ModelType;

import java.io.Serializable;
import java.util.Collection;

public class ModuleVO implements TitleOrderVO,Serializable {

	private static final long serialVersionUID = 1L;
	
	private Long id;
	
	private String name;
	
	private String title;
	
	private Long strucId;
	
	private String strucTitle;
	
	private String modelCode;
	
	private Long enumMappingId;
	
	private String codeName;
	
	private String titleName;
	
	private boolean writable;
	
	private ModelType type;
	
	private boolean isStatistic;
	
	private boolean isQueryModel;
	
	private Long order;
	
	private Collection<String> queryModelModules;

	/**
	 * The parameters are not in field order: id and order come last.
	 */
	public ModuleVO(String name, String title, Long strucId, String strucTitle, String modelCode, Long enumMappingId, String codeName, String titleName, boolean writable, ModelType type, Collection<String> queryModelModules,Long id, Long order) {
		this.id = id;
		this.name = name;
		this.title = title;
		this.strucId = strucId;
		this.strucTitle = strucTitle;
		this.modelCode=modelCode;
		this.enumMappingId = enumMappingId;
		this.codeName = codeName;
		this.titleName = titleName;
		this.writable = writable;
		this.type = type;
		// Derived once here: true for SQL_MODEL and STAT_MODEL, and false for any other type or a
		// null type. There is no setter, so the flag never changes afterwards.
		this.isStatistic = (type != null && (type == ModelType.SQL_MODEL || type == ModelType.STAT_MODEL));
		// Likewise true only for QUERY_MODEL.
		this.isQueryModel = (type != null && type == ModelType.QUERY_MODEL);
		this.order = order;
		// Stores the collection reference it is given, without copying it.
		this.queryModelModules = queryModelModules;
	}

	public String getName() {
		return name;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public Long getStrucId() {
		return strucId;
	}

	public Long getEnumMappingId() {
		return enumMappingId;
	}

	public String getCodeName() {
		return codeName;
	}

	public String getTitleName() {
		return titleName;
	}

	public boolean isWritable() {
		return writable;
	}
	
	public boolean isQueryModel() {
		return isQueryModel;
	}
	
	public boolean isStatistic() {
		return isStatistic;
	}

	public Collection<String> getQueryModelModules() {
		return queryModelModules;
	}

	public ModelType getType() {
		return type;
	}

	public Long getId() {
		return id;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getStrucTitle() {
		return strucTitle;
	}

	public String getModelCode() {
		return modelCode;
	}

	@Override
	public Long getOrder() {
		return this.order;
	}

}
