/*
 * Gives a read-only view of a structure's metadata: its name, fields by key, each group's fields
 * by group name, and groups by name. Each lookup is a direct map get that returns null for an
 * unknown name.
 */
package com.renvavex.hydrocarbon.bond.relation2;

import com.renvavex.carboncore.vo.meta.StrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.StrucFieldVO;

import java.util.Collections;
import java.util.Map;

public final class StructMeta {

	private String name;

	private Map<String, StrucFieldVO> fields;

	private Map<String, Map<String, StrucFieldVO>> fieldsByGroup;

	private Map<String, StrucFieldGroupVO> groups;

	public StructMeta(final String name, Map<String, StrucFieldVO>fields,
			Map<String, Map<String, StrucFieldVO>> fieldsByGroup,
			Map<String, StrucFieldGroupVO>groups
			){
		this.name = name;
		// unmodifiableMap blocks writes through this object but still shows later changes the
		// caller makes to the passed maps, and a null argument throws NullPointerException here.
		this.fields = Collections.unmodifiableMap(fields);
		this.fieldsByGroup  = Collections.unmodifiableMap(fieldsByGroup);
		this.groups = Collections.unmodifiableMap(groups);

	}

	public final StrucFieldVO getField(final String name){
		return fields.get(name);
	}

    public final StrucFieldGroupVO getGroup(final String name){
        return groups.get(name);
    }

	/**
	 * The inner map for a group is returned unwrapped, so a caller could modify it.
	 */
	public final Map<String, StrucFieldVO> getGroupFields(final String groupName){
		return fieldsByGroup.get(groupName);
	}



	public final String getName() {
		return name;
	}

}
