/*
 * Declares read-only lookups over one program's metadata: modules, models, field groups, fields,
 * enum option items and per-structure field indexes, plus shared string and int constants.
 * MetaCache implements it and answers most calls from maps it builds once per program code.
 */
package com.renvavex.hydrocarbon.bond.meta;

import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.vo.meta.EnEnumOptionVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModelVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.carbonmodel.constant.generator.StrucFieldIndex;
import com.renvavex.hydrocarbon.bond.dto.EnEnumOptionItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MetaAccessor {  	
	String jsonEntityKey = "jsonEntity";
	String uniqueCodeKey = "\u552f\u4e00\u7f16\u7801";
	String passwordKey = "\u5bc6\u7801";
	String usernameKey = "\u7528\u6237\u540d";
	String codeKey = "code";
	String editTimeKey = "\u7f16\u8f91\u65f6\u95f4";
	String flagKey = "$$flag$$";
	String relationKey = "$$relation$$";
	/**
	 * Interface fields are implicitly public static final, so nullValue stays null and the level
	 * and mode ints are fixed; modeOne and modeOneAlt both equal 1.
	 */
	Integer nullValue = null;
	int levelOne = 1;
	int levelTwo = 2;
	int levelThree = 3;
	int modeOne = 1;
	int modeOneAlt = 1;
	 /**
	  * Evaluated once when the interface is initialized; begin$() always returns true, so this
	  * constant is always true.
	  */
	 boolean begin$ = begin$();
	static boolean begin$() {
		Integer test = 5;
		return true;
	}	
    
	/**
	 * MetaCache returns only the module's parentless groups, sorted, or null when the module has
	 * none.
	 */
	List<MStrucFieldGroupVO> getGroupsByModule(String name);
    Map<String, Collection<MStrucFieldGroupVO>> getGroupsByModules(Set<String> collection);
	
	MStrucFieldGroupVO getFieldGroup(final String groupId);
	
	Collection<MStrucFieldGroupVO> getChildGroups(final String groupId);
	MStrucFieldGroupVO getGroupOfField(final String fieldId);
	MStrucFieldGroupVO getRelationGroupOfField(String fieldId);
	Collection<MStrucFieldVO> getFieldsByModule(final String moduleName);
	/**
	 * MetaCache leaves out any requested module that has no fields, so callers must expect missing
	 * keys.
	 */
	Map<String, Collection<MStrucFieldVO>> getFieldsByModules(final Set<String> moduleNames);
	List<MStrucFieldVO> getFieldsByGroup(final String groupId);
	
	Collection<EnEnumOptionVO> getEnumOptions();
	/**
	 * The set holds field ids; a field with a positive cascade level maps to its cascaded option
	 * tree instead of its flat option list.
	 */
	Map<String, Collection<EnEnumOptionItem>> getEnumOptionItemsByFields(final Set<String> names);
	Collection<EnEnumOptionItem> getEnumOptionItems(final Long groupId);
	
	ModuleVO getModule(String name);
	Collection<ModuleVO> getModules();
	MStrucFieldVO getField(String fieldId);
	String getFieldTitle(String fieldId);
	Map<String, MStrucFieldVO> getFieldsById(Set<String> fieldIds);
	/**
	 * MetaCache matches this argument against a module's strucId, not against its name.
	 */
	StrucFieldIndex getStrucInfo(Long moduleId);
	
	
	    boolean isModuleWritable(String name);
	    ModuleVO getModuleOfField(String fieldId);
	    ModuleVO getModuleByName(String name);
	    String getModuleTitle(String name);
	    ModelVO getModel(String name);
	    String getDisplayName(String category, String code);
	    Cardinality getProgramInfo(Long code);
	    String getModelCode(String name);
	}
