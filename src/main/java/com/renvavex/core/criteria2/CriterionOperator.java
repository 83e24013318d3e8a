/*
 * Common view of the operator enums, each pairing a record Operator with a numeric code and the
 * SQL text it writes.
 */
package com.renvavex.core.criteria2;

import com.renvavex.carbon.record.criteria.Operator;

/**
 * One query criterion: an operator applied to a named column, together with a count.
 */
public interface CriterionOperator {
    public Operator getOperator();
    public String getColumn();
    public int getCount();
}
