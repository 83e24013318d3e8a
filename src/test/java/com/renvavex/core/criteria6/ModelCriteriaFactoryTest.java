/*
 * Feeds ModelCriteriaFactory a mix of add calls for one model and checks which ones become
 * criteria in its ConJunction, in the order they were added. The second test shows that a denial
 * replaces every criterion added before it.
 */
package com.renvavex.core.criteria6;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carbon.record.criteria.ConJunction;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.core.criteria.impl.CollectionCriterion;
import com.renvavex.core.criteria.impl.DenyCriterion;
import com.renvavex.core.criteria.impl.RangeCriterionImpl;
import com.renvavex.core.criteria.impl.ValueCriterion;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.RangeOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelCriteriaFactoryTest {

    @Test
    void buildsTheCriteriaOfOneModel() {
        // The model code given here comes back as the junction's model code.
        ModelCriteriaFactory factory = new ModelCriteriaFactory("visits");
        // a range with one bound becomes a comparison that keeps that end's openness
        factory.addBetween("t", null, "10");
        // A left-open range with only the lower bound 5 becomes a strict GREATER comparison.
        factory.addLeftOpenBetween("t", "5", null);
        // With both bounds present and open on both ends, the range stays a range, BETWEEN_OPEN.
        factory.addOpenBetween("t", "1", "2");
        // not-between, empty lists and a missing item code add nothing
        factory.addNotBetween("t", "1", "2");
        // An empty include list and a null item code add nothing, while a one-item exclude does
        // add a criterion.
        factory.addInclude("c", Collections.emptyList());
        factory.addEqual(null, "v");
        factory.addExclude("c", Arrays.asList("x"));
        // values are kept as text
        factory.addLessThan("d", 12L);

        // Five criteria remain: the two one-sided ranges, the open range, the exclude and the
        // less-than.
        ConJunction junction = factory.getJunction();
        assertThat(junction.getModelCode()).isEqualTo("visits");
        // Copied into a list so the criteria can be checked by index, in the order they were
        // added.
        List<Criterion> criteria = new ArrayList<>(junction.getCriterions());
        assertThat(criteria).hasSize(5);
        assertThat(((ValueCriterion) criteria.get(0)).getOpType()).isEqualTo(CompareOperator.LESSEROREQUAL);
        assertThat(((ValueCriterion) criteria.get(0)).getValue()).isEqualTo("10");
        assertThat(((ValueCriterion) criteria.get(1)).getOpType()).isEqualTo(CompareOperator.GREATER);
        assertThat(((RangeCriterionImpl) criteria.get(2)).getOpType()).isEqualTo(RangeOperator.BETWEEN_OPEN);
        assertThat(((CollectionCriterion) criteria.get(3)).getOpType()).isEqualTo(InOperator.EXCLUDES);
        assertThat(((ValueCriterion) criteria.get(4)).getOpType()).isEqualTo(CompareOperator.LESSER);
        // The Long 12 is stored as the text "12".
        assertThat(((ValueCriterion) criteria.get(4)).getValue()).isEqualTo("12");
    }

    @Test
    void aDeniedFactoryGivesOnlyTheDenial() {
        ModelCriteriaFactory factory = new ModelCriteriaFactory("visits");
        factory.addEqual("a", "1");
        // The equal criterion added before the denial is dropped.
        factory.addDenied();
        assertThat(factory.isDenied()).isTrue();
        // After addDenied the junction holds a single DenyCriterion.
        assertThat(factory.getJunction().getCriterions()).singleElement().isInstanceOf(DenyCriterion.class);
    }
}
