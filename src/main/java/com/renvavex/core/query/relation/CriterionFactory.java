package com.renvavex.core.query.relation;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.core.relation.criteria.RelationTarget;

/**
 * A factory for creating Criterion objects.
 */
public final class CriterionFactory {
    /**
     * The only instance, since the constructor is private; the factory methods themselves are
     * static.
     */
    public static final CriterionFactory instance = new CriterionFactory();

    /**
     * default private instance
     */
    private CriterionFactory() {
    }

    /**
     * For relation criterion.
     *
     * @param criterion the criterion
     * @return the sql fragment
     */
    public static SqlFragment forRelationCriterion(RelationCriterion criterion) {
        // A null criterion yields no fragment rather than an exception.
        if (criterion == null) {
            return null;
        }
        return new RelationQuery(criterion);
    }

    /**
     * For relation type.
     *
     * @param rt the rt
     * @param in the junction
     * @return the criteria query
     * @see InclusionSqlBuilder
     * @see ExclusionSqlBuilder
     * @see MultiGuestSubquery
     */
    public static SqlFragment forRelationType(RelationTarget rt, ProConJunction in) {
        // A null target yields no fragment. A non-null target whose model is null makes the enum
        // switch throw NullPointerException.
        if (rt == null) {
            return null;
        }
        switch (rt.getModel()) {
            case WithRTCode:
                return new InclusionSqlBuilder(rt, in);
            case WithoutRTCode2Multi:
                return new MultiGuestSubquery(rt, in);
            case WithoutRTCode2One:
                return new ExclusionSqlBuilder(rt, in);
            // Any model not listed falls back to the inclusion builder, the same as WithRTCode.
            default:
                return new InclusionSqlBuilder(rt, in);
        }
    }
}
