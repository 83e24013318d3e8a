/*
 * Derives access codes through one rule in effective: READ wins when writability is false or the
 * structure declares READ, otherwise the declared mode, defaulting to WRITE when none is declared.
 * The Addition variants always pass true, so moduleWritable does not affect them.
 */
package com.renvavex.hydrocarbon.tmpl.service.impl;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.tmpl.service.TemplateAccessService;

import org.springframework.stereotype.Service;

/**
 * Access codes from the structure's own access mode. A structure without a mode is writable.
 */
@Service
public class TemplateAccessServiceImpl implements TemplateAccessService {

    private static String effective(AccessMode declared, boolean writable) {
        if (!writable || declared == AccessMode.READ) {
            return AccessMode.READ.getCode();
        }
        // Any declared mode other than READ is kept as is; null becomes WRITE.
        return (declared == null ? AccessMode.WRITE : declared).getCode();
    }

    @Override
    public final String getFieldAccess(MStrucFieldVO field, boolean moduleWritable) {
        return effective(field.getOpt(), moduleWritable);
    }

    @Override
    public final String getAdditionFieldAccess(MStrucFieldVO field, boolean moduleWritable) {
        return effective(field.getOpt(), true);
    }

    @Override
    public final String getRelationLabelAccess(MStrucFieldGroupVO group, boolean moduleWritable) {
        // A disabled relation forces READ, e.g. moduleWritable true with disabledRelation() true
        // gives the READ code.
        return effective(group.getOpt(), moduleWritable && !group.disabledRelation());
    }

    @Override
    public final String getAdditionRelationLabelAccess(MStrucFieldGroupVO group, boolean moduleWritable) {
        return effective(group.getOpt(), true);
    }
}
