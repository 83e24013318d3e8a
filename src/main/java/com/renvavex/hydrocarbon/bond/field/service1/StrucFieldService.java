/*
 * Read access to structure metadata: modules, fields, field groups and enum options. Every default
 * method forwards to the process-wide default MetaCache instance, so each result is whatever that
 * cache holds at call time. Nothing is stored here. Implementations supply the five abstract
 * members: the selectable input-type map, the raw field config JSON, and the matching of fields,
 * groups and indexed names.
 */
package com.renvavex.hydrocarbon.bond.field.service1;

import com.renvavex.carboncore.vo.meta.EnEnumOptionVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.bond.dto.EnEnumOptionItem;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface StrucFieldService {
    /**
     * Takes a field id, not a module code, and returns the module that owns that field.
     */
    default ModuleVO loadModule(String fieldId) {
        return MetaCache.getDefaultInstance().getModuleOfField(fieldId);
    }

    default MStrucFieldVO findField(String fieldId) {
        return MetaCache.getDefaultInstance().getField(fieldId);
    }

    default Collection<EnEnumOptionVO> getEnumOptions() {
        return MetaCache.getDefaultInstance().getEnumOptions();
    }

    /**
     * The code set is passed unchanged to getEnumOptionItemsByFields, and each map entry holds a
     * collection of items.
     */
    default Map<String, Collection<EnEnumOptionItem>> getEnumItemsByCodes(Set<String> optionCodeSet) {
        return MetaCache.getDefaultInstance().getEnumOptionItemsByFields(optionCodeSet);
    }

    default MStrucFieldGroupVO findFieldGroup(String field) {
        return MetaCache.getDefaultInstance().getGroupOfField(field);
    }

    default Collection<MStrucFieldGroupVO> getFieldGroups(String parentGroupId) {
        return MetaCache.getDefaultInstance().getChildGroups(parentGroupId);
    }

    /**
     * In StrucFieldServiceImpl, each key is an input type and its set lists the input types it may
     * switch to, with text first.
     */
    Map<String, Set<String>> getSelectableTypes();

    /**
     * Returns the field in the given module that corresponds to the passed one, or null.
     */
    MStrucFieldVO matchField(String moduleCode, MStrucFieldVO field);

    MStrucFieldGroupVO matchFieldGroup(String moduleCode, MStrucFieldGroupVO group);

    /**
     * Returns the field's name, with an index placeholder where its group is an array.
     */
    String getIndexedName(MStrucFieldVO field);

    /**
     * Passes the module code to getFieldsByGroup, whereas getFieldList asks getFieldsByModule.
     */
    default Collection<MStrucFieldVO> getFields(String moduleCode) {
        return MetaCache.getDefaultInstance().getFieldsByGroup(moduleCode);
    }

    default Collection<MStrucFieldGroupVO> listFieldGroups(String moduleCode) {
        return MetaCache.getDefaultInstance().getGroupsByModule(moduleCode);
    }

    default Map<String, Collection<MStrucFieldGroupVO>> getFieldGroupsByCodes(Set<String> groupCodeSet) {
        return MetaCache.getDefaultInstance().getGroupsByModules(groupCodeSet);
    }

    /**
     * Looks up one group by its code; StrucFieldServiceImpl passes a field's group id here.
     */
    default MStrucFieldGroupVO getFieldGroup(String groupCode) {
        return MetaCache.getDefaultInstance().getFieldGroup(groupCode);
    }

    /**
     * Makes the same cache call as getEnumOptionItems.
     */
    default Collection<EnEnumOptionItem> getEnumItems(Long optionId) {
        return MetaCache.getDefaultInstance().getEnumOptionItems(optionId);
    }

    default Collection<MStrucFieldVO> getFieldList(String moduleCode) {
        return MetaCache.getDefaultInstance().getFieldsByModule(moduleCode);
    }

    default Map<String, Collection<MStrucFieldVO>> getFieldsByCodes(Set<String> moduleCodes) {
        return MetaCache.getDefaultInstance().getFieldsByModules(moduleCodes);
    }

    default Map<String, MStrucFieldVO> getFieldMap(Set<String> fieldIds) {
        return MetaCache.getDefaultInstance().getFieldsById(fieldIds);
    }

    default ModuleVO getModule(String moduleCode) {
        return MetaCache.getDefaultInstance().getModule(moduleCode);
    }

    default Collection<ModuleVO> getModules() {
        return MetaCache.getDefaultInstance().getModules();
    }

    default Collection<EnEnumOptionItem> getEnumOptionItems(Long optionId) {
        return MetaCache.getDefaultInstance().getEnumOptionItems(optionId);
    }

    /**
     * Returns the whole input-type configuration as raw JSON text.
     */
    String getFieldConfigJson();
}
