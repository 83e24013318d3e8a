/*
 * Checks that CriterionMatcher rejects a record whose item value is null, for comparison, LIKE and
 * range criteria alike, while a present value is still compared.
 */
package com.renvavex.core.filter;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.core.criteria.impl.RangeCriterionImpl;
import com.renvavex.core.criteria.impl.ValueCriterion;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.RangeOperator;

import org.junit.jupiter.api.Test;

class CriterionMatcherTest {

    @Test
    void aRecordLackingTheItemDoesNotMatch() {
        assertThat(CriterionMatcher.matches(new ValueCriterion("m", "a", CompareOperator.GREATER, "5"), null)).isFalse();
        assertThat(CriterionMatcher.matches(new ValueCriterion("m", "a", CompareOperator.LIKE, "5"), null)).isFalse();
        assertThat(CriterionMatcher.matches(new RangeCriterionImpl("m", "a", RangeOperator.BETWEEN, "1", "9"), null)).isFalse();
        // The same GREATER criterion matches once a value is present, since "7" is greater than
        // "5".
        assertThat(CriterionMatcher.matches(new ValueCriterion("m", "a", CompareOperator.GREATER, "5"), "7")).isTrue();
    }
}
