/*
 * Extends RelationCriterion with a link type id, an option kind for the model, and included and
 * excluded host record codes.
 */
package com.renvavex.core.relation.criteria;

import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carboncore.model.OptionKind;

/**
 * 目标实体
 */
public interface RelationTarget extends RelationCriterion {
    Long getLinkTypeId();

    OptionKind getModel();

    java.util.Collection<String> getInHostRecordCodes();

    java.util.Collection<String> getExHostRecordCodes();
}
