package com.renvavex.hydrocarbon.tmpl.service;

import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;

/**
 * Works out the access codes (see AccessMode codes) of template fields and relation labels from
 * their structure and whether their module is writable.
 */
public interface TemplateAccessService {

    /**
     * The effective access of the field: read when the module is not writable.
     */
    String getFieldAccess(MStrucFieldVO field, boolean moduleWritable);

    /**
     * The access the field's structure declares for itself, whatever the module allows.
     */
    String getAdditionFieldAccess(MStrucFieldVO field, boolean moduleWritable);

    /**
     * The effective access of the relation labels of the group: read when the module is not
     * writable or the group's relation is disabled.
     */
    String getRelationLabelAccess(MStrucFieldGroupVO group, boolean moduleWritable);

    /**
     * The access the group's structure declares for itself, whatever the module allows.
     */
    String getAdditionRelationLabelAccess(MStrucFieldGroupVO group, boolean moduleWritable);
}
