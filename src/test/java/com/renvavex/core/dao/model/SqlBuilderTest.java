/*
 * Checks the exact text SqlBuilder writes for count wrappers, join conditions, unions and WHERE
 * clauses, including the spaces. It also checks that bound values are gathered in the same order
 * as the ? placeholders written.
 */
package com.renvavex.core.dao.model;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.meta.TableMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SqlBuilderTest {

    /**
     * Makes a one-column TableMeta whose name is the SQL fragment and whose column is the value
     * bound to it; a null name stands for a condition without SQL.
     */
    private static TableMeta condition(String sql, ColumnMeta value) {
        return new TableMeta() {
            public List<ColumnMeta> getColumns() { return Collections.singletonList(value); }
            public String getName() { return sql; }
            public String getAlias() { return null; }
            public String getComment() { return null; }
        };
    }

    @Test
    void countWrappersPutTheQueryInSubqueryA() {
        StringBuilder q = new StringBuilder("select abp0001 from t");
        SqlBuilder.appendCount(q);
        // The exact spacing is part of what is checked, so any change to the spaces SqlBuilder
        // writes breaks these strings.
        assertThat(q.toString()).isEqualTo(" select  count(*) from(select abp0001 from t )  a ");

        StringBuilder d = new StringBuilder("Q");
        SqlBuilder.appendCountDistinct(d);
        // Distinct counting always uses the abp0001 column, wrapped the same way as the plain
        // count.
        assertThat(d.toString()).isEqualTo(" select  count(distinct abp0001 ) from(Q )  a ");
    }

    @Test
    void joinsAndUnionsWriteTheirText() {
        StringBuilder on = new StringBuilder();
        SqlBuilder.appendJoinOnAbp("a", "b", on);
        assertThat(on.toString()).isEqualTo(" on a.abp0001=b.abp0001 ");

        StringBuilder one = new StringBuilder();
        SqlBuilder.appendUnion(one, Arrays.asList(new StringBuilder("a")));
        // A single part is appended bare. Two or more parts are each wrapped in parentheses and
        // joined with UNION.
        assertThat(one.toString()).isEqualTo("a");
        StringBuilder many = new StringBuilder();
        SqlBuilder.appendUnion(many, Arrays.asList(new StringBuilder("a"), new StringBuilder("b"), new StringBuilder("c")));
        assertThat(many.toString()).isEqualTo(" (a) UNION  (b) UNION  (c)");
    }

    @Test
    void whereConditionsKeepValuesInStepWithTheSqlWritten() {
        ColumnMeta v1 = new AttributeValue("x", AttributeValueType.STRING);
        ColumnMeta v2 = new AttributeValue("skipped", AttributeValueType.STRING);
        ColumnMeta v3 = new AttributeValue(7L, AttributeValueType.LONG);
        List<ColumnMeta> values = new ArrayList<>();
        StringBuilder sql = new StringBuilder("select * from t");
        SqlBuilder.appendWhereConditions(sql, values,
                Arrays.asList(condition("a.x=?", v1), condition(null, v2), condition("b.y=?", v3)));
        // The condition with a null name writes no SQL and its value is skipped too, so values
        // holds v1 and v3 to match the two placeholders.
        assertThat(sql.toString()).isEqualTo("select * from t  where  a.x=? and b.y=? ");
        assertThat(values).containsExactly(v1, v3);

        StringBuilder none = new StringBuilder("select 1");
        // An empty condition list adds no WHERE and leaves the query unchanged.
        SqlBuilder.appendWhereConditions(none, values, Collections.emptyList());
        assertThat(none.toString()).isEqualTo("select 1");
    }

    @Test
    void conditionsWithoutSqlAddNoWhere() {
        List<ColumnMeta> values = new ArrayList<>();
        StringBuilder sql = new StringBuilder("select * from t");
        SqlBuilder.appendWhereConditions(sql, values,
                Arrays.asList(condition(null, new AttributeValue("x", AttributeValueType.STRING))));
        // When no condition carries SQL, no WHERE is written and no value is collected.
        assertThat(sql.toString()).isEqualTo("select * from t");
        assertThat(values).isEmpty();
    }
}
