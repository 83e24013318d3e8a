/*
 * Holds a criteria set for one entity code and maps numeric operator codes to criterion operators.
 * Each chainable method forwards to the CriteriaOps that the private constructor creates as a
 * RecordCriteriaSet. Criteria and junctions are added, while column and group codes are passed to
 * the matching remove calls. operatorFromCode is static and needs no instance.
 */
package com.renvavex.core.q.relation;

import com.renvavex.carbon.fg.ops.ConJunctionOps;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.RelationJunction;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.CriterionOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria2.RangeOperator;
import com.renvavex.core.query.serial.RecordCriteriaSet;
import com.renvavex.core.query2.CriteriaOps;

import java.util.Collection;

/**
 * 条件：条件类型(大于、小于、组合...)；多层逻辑条件结构（括弧），当前连接词(并且、或者)；对比换算；是否返回。单体存在，关联存在，
 */
public class CriterionBuilder {
    private static CriterionBuilder of(String entityCode){
        return new CriterionBuilder(entityCode);
    }
    /**
     * Only the private constructor creates this; the public no-argument constructor leaves it
     * null, so the chainable methods need an instance made through of.
     */
    private CriteriaOps criteriaOps;
    private ConJunctionOps getOps() {
        return criteriaOps;
    }
    private CriterionBuilder(String entityCode) {
        criteriaOps = new RecordCriteriaSet(entityCode);
    }
    /**
     * Adds each criterion in the collection's iteration order; a null collection throws before
     * anything is added.
     */
    private CriterionBuilder addCriteria(Collection<Criterion> criteria) {
        criteria.forEach(i->criteriaOps.addCriterion(i));
        return this;
    }
    private CriterionBuilder addCriterion(Criterion criterion) {
        criteriaOps.addCriterion(criterion);
        return this;
    }
    private CriterionBuilder addColumns(Collection<String> columnCodes) {
        columnCodes.forEach(i->criteriaOps.removeCriterion(i));
        return this;
    }
    private CriterionBuilder addColumn(String code) {
        criteriaOps.removeCriterion(code);
        return this;
    }
    private CriterionBuilder addJunctions(Collection<RelationJunction> junctions) {
        junctions.forEach(i->criteriaOps.addJunction(i));
        return this;
    }
    private CriterionBuilder addJunction(RelationJunction junction) {
        criteriaOps.addJunction(junction);
        return this;
    }
    /**
     * These "group" tags are passed to removeJunction.
     */
    private CriterionBuilder addGroupColumns(Collection<String> codeList) {
        codeList.forEach(i->criteriaOps.removeJunction(i));
        return this;
    }
    private CriterionBuilder addGroupColumn(String code) {
        criteriaOps.removeJunction(code);
        return this;
    }
    public CriterionBuilder(){
    }

    /**
     * Maps a numeric operator code to its operator. Single-digit codes name a base operator, and
     * three-digit codes that share its first digit name its variants. For example, 4 is BETWEEN
     * and 401 to 404 are its open, half-open and negated forms, while 101 is INEQUAL beside 1 for
     * EQUAL. Codes with no case, such as 2 or 0, fall through to null, so callers must check the
     * result.
     */
    public static CriterionOperator operatorFromCode(int value){

        switch (value){
            case 1: return CompareOperator.EQUAL;
            case 3: return CompareOperator.LIKE;
            case 301: return CompareOperator.LIKE_RIGHT;
            case 302: return CompareOperator.LIKE_LEFT;
            case 303: return CompareOperator.UNLIKE;
            case 304: return CompareOperator.UNLIKE_RIGHT;
            case 305: return CompareOperator.UNLIKE_LEFT;
            case 5: return CompareOperator.LESSER;
            case 6: return CompareOperator.GREATER;
            case 501: return CompareOperator.LESSEROREQUAL;
            case 601: return CompareOperator.GREATEROREQUAL;
            case 101: return CompareOperator.INEQUAL;

            case 7: return InOperator.INCLUDES;
            case 701: return InOperator.EXCLUDES;

            case 4: return RangeOperator.BETWEEN;
            case 401: return RangeOperator.BETWEEN_OPEN;
            case 402: return RangeOperator.BETWEEN_LEFT_OPEN;
            case 403: return RangeOperator.BETWEEN_RIGHT_OPEN;
            case 404: return RangeOperator.NOT_BETWEEN;

            case 8: return NullOperator.ISNULL;
            case 801: return NullOperator.ISNOTNULL;
        }
        return null;
    }
}
