/*
 * Enumerates the kinds of template configuration, and copyValues returns an array of every
 * constant in declaration order.
 */
package com.renvavex.hydrocarbon.tmpl;

/**
 * Types of Templ
 */
public enum ConfigType {
	
	statView,
	tmplGroup,
	menu,
	ratmpl,
	user,
	dtmplField,
	ltmplColumn,
	statViewColumn,
	fieldGroup,
	rcriteria,
	action,
	jump,
	cQuery,
	currentUser;
	
	public static ConfigType[] copyValues() {
		return ConfigType.values().clone();
	}
  
  /**
   * Throws IllegalArgumentException when the name matches no constant exactly.
   */
  private static ConfigType fromName(final String name) {
    return Enum.valueOf(ConfigType.class, name);
  }
  
}
