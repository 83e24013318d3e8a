/*
 * Plain holder for one configuration item: its name, title, structure id, enum mapping id, code
 * and title names, referenced module names, id and order. Every field starts null, order included,
 * unlike the 9999 order default in ConfigEntry and Range. Each setter stores its argument as
 * given, with no check.
 */
package com.renvavex.carboncore.model2;

import java.util.Collection;

/**
 * 配置项
 *
 */
public final class ConfigItem {

    private String name;

    private String title;

    private Long strucId;

    private Long enumMappingId;

    /**
     * codeName and titleName are set apart from name and title, and nothing here derives one pair
     * from the other.
     */
    private String codeName;

    private String titleName;

    /**
     * The setter keeps the caller's collection itself, so later changes by the caller show through
     * getRefModuleNames.
     */
    private Collection<String> refModuleNames;

    /**
     * The module's id and sort order. Either may be null.
     */
    private Long id;

    private Long order;

    public final String getName() {
	return name;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final String getTitle() {
	return title;
    }

    public final void setTitle(String title) {
	this.title = title;
    }

    public final Collection<String> getRefModuleNames() {
	return refModuleNames;
    }

    public final void setRefModuleNames(Collection<String> refModuleNames) {
	this.refModuleNames = refModuleNames;
    }

    public final Long getEnumMappingId() {
	return enumMappingId;
    }

    public final void setEnumMappingId(Long enumMappingId) {
	this.enumMappingId = enumMappingId;
    }

    public final String getCodeName() {
	return codeName;
    }

    public final void setCodeName(String codeName) {
	this.codeName = codeName;
    }

    public final String getTitleName() {
	return titleName;
    }

    public final void setTitleName(String titleName) {
	this.titleName = titleName;
    }

    public final Long getId() {
	return id;
    }

    public final void setId(Long id) {
	this.id = id;
    }

    public final Long getOrder() {
	return order;
    }

    public final void setOrder(Long order) {
	this.order = order;
    }

    public final Long getStrucId() {
	return strucId;
    }

    public final void setStrucId(Long strucId) {
	this.strucId = strucId;
    }
}
