/*
 * Builds a CriterionItem from a field with operator 4 and no value, and expects a range criterion,
 * as the cast shows, whose low and high bounds are both null.
 */
package com.valnoza.query2;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carboncore.model2.FieldInfo;
import com.renvavex.core.criteria.impl.RangeCriterionImpl;

import org.junit.jupiter.api.Test;

class CriterionItemTest {

    @Test
    void rangeItemWithoutValueGivesOpenBounds() {
        FieldInfo field = new FieldInfo();
        field.setId(1L);
        field.setName("f1");
        field.setItemCode("abc0001");
        field.setOperator(4);

        RangeCriterionImpl criterion = (RangeCriterionImpl) new CriterionItem(field).getCriterion();
        assertThat(criterion.getLowValue()).isNull();
        assertThat(criterion.getHighValue()).isNull();
    }
}
