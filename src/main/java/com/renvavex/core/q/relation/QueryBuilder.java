/*
 * Builds a criteria set for an entity code and settles which record or business id to use when
 * several match. The private chainable members forward to a RecordCriteriaSet in the same way as
 * CriterionBuilder. findBestMatch picks among candidate record sets. resolveBizId takes the first
 * business id and, when there are more, adds a conflict warning through MessageContext.
 */
package com.renvavex.core.q.relation;

import com.valnoza.aftersale.rule.FixedScoreRule;
import com.renvavex.carbon.fg.ops.ConJunctionOps;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.RelationJunction;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.query.serial.RecordCriteriaSet;
import com.renvavex.core.query2.CriteriaOps;
import com.renvavex.core.source.RecordSet;

import java.util.Collection;

/**
 * 条件：条件类型(大于、小于、组合...)；多层逻辑条件结构（括弧），当前连接词(并且、或者)；对比换算；是否返回。单体存在，关联存在，
 */
public class QueryBuilder {
    private static QueryBuilder of(String entityCode){
        return new QueryBuilder(entityCode);
    }
    private CriteriaOps criteriaOps;
    private ConJunctionOps getOps() {
        return criteriaOps;
    }
    private QueryBuilder(String entityCode) {
        criteriaOps = new RecordCriteriaSet(entityCode);
    }
    private QueryBuilder addCriteria(Collection<Criterion> criteria) {
        criteria.forEach(i->criteriaOps.addCriterion(i));
        return this;
    }
    private QueryBuilder addCriterion(Criterion criterion) {
        criteriaOps.addCriterion(criterion);
        return this;
    }
    private QueryBuilder addColumns(Collection<String> columnCodes) {
        columnCodes.forEach(i->criteriaOps.removeCriterion(i));
        return this;
    }
    private QueryBuilder addColumn(String code) {
        criteriaOps.removeCriterion(code);
        return this;
    }
    private QueryBuilder addJunctions(Collection<RelationJunction> junctions) {
        junctions.forEach(i->criteriaOps.addJunction(i));
        return this;
    }
    private QueryBuilder addJunction(RelationJunction junction) {
        criteriaOps.addJunction(junction);
        return this;
    }
    /**
     * These "group" tags are passed to removeJunction.
     */
    private QueryBuilder addGroupColumns(Collection<String> codeList) {
        codeList.forEach(i->criteriaOps.removeJunction(i));
        return this;
    }
    private QueryBuilder addGroupColumn(String code) {
        criteriaOps.removeJunction(code);
        return this;
    }

    public QueryBuilder(){
    }

    /**
     * 在现有记录集中，根据主体提供的匹配规则，寻找最符合的一条记录
     */
    @Deprecated
    private static RecordSet findBestMatch(RecordSet body, Collection<RecordSet> candidates){
        // A candidate whose record code equals the body's wins at once; otherwise every candidate
        // scores 80, so the first one seen is kept and later ones never replace it. For example,
        // candidates A, B, C with codes x, y, z return B for body code y and A for body code w. An
        // empty collection leaves top at 0 and returns null, and a null body code skips exact
        // matching.
        int top = 0;
        RecordSet record = null;
        for (final RecordSet i : candidates){
            if(body.getRecordCode() != null && body.getRecordCode().equals(i.getRecordCode())){//全等匹配
                return i;
            }
            new FixedScoreRule(body, i);
            // 评分固定为80
            if (top < 80){
                top = 80;
                record = i;
            }
        }
        return top < 80 ? null : record;
    }

    /**
     * 返回业务id集合中的第一个；存在多个时记录冲突警告
     */
    public String resolveBizId(RecordSet fresh, Collection<String> keys) {
        // Null or empty keys give null before fresh is read; fresh's model code is needed only
        // when more than one key is present. The returned id is the first in the collection's
        // iteration order, so with an unordered set the chosen id is not fixed.
        if(keys == null || keys.isEmpty()) return null;
        if (keys.size() > 1) {
            MessageContext.addWarning(RelationChain.newCodedMessage(ErrorCode.BIZZID_CONFLICT, fresh.getModelCode(), "相同业务id的数据："+joinKeys(keys)));
        }
        return keys.iterator().next();
    }
    /**
     * Appends every key followed by an underscore, so keys a and b give a_b_ and an empty
     * collection gives an empty string.
     */
    private static String joinKeys(Collection<String> keys) {
        StringBuilder builder = new StringBuilder();
        for (final String i : keys) {
            builder.append(i);
            builder.append("_");
        }
        return builder.toString();
    }
}
