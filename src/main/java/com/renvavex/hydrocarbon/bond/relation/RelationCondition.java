/*
 * Describes one relation condition: id, source, field group, compared value, operator, level
 * relation, relation types and an expression whose date macro comes from extraInfo. The operator
 * starts as "equals" and only a non-null argument replaces it. Relation types may be null but
 * never an empty list or one holding "" or "null". clone goes through copy, which resolves the
 * expression and shares the type list and level relation with the original.
 */
package com.renvavex.hydrocarbon.bond.relation;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.hydrocarbon.bond.excel.reader.SheetReader.DateMacro;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

import java.util.List;

public final class RelationCondition implements Cloneable{
    /**
     * Kept when a constructor passes null, because setOperator ignores null.
     */
    private String operator = "equals";

    private Long relationId;

    private String sourceName;

    private String fieldGroupName;

    private String value;

    private FullLevelRelation levelRelation;

    //[re1,re1n,re2...]
    private List<String> relationTypes;

    private String expression;

    private String legacyValue;

    private boolean negated;

    private String description;

    private String extraInfo;

    private Integer order;

    private static String rightRelationKey = "rightRelation";

    /**
     * Operator names accepted by isValidOperator, together with re2Type and re3Type declared
     * further down.
     */
    private static String re1Type="re1";
    private static String re1nType="re1n";

    private static String includeAnyoneType="include_anyone";
    private static String includeAllType="include_all";
    private static String excludeType="exclude";
    private static String containType="contain";
    private static String startType="start";
    private static String endType="end";
    private static String notContainType="notcontain";
    private static String unequalsType="unequals";
    private static String lessType="less";
    private static String greaterType="greater";
    private static String noLessType="noless";
    private static String noGreaterType="nogreater";

    /**
     * Accepts only re1, re1n, re2, re2n and re3. The default "equals" fails, so a condition built
     * with a null operator has no valid operator.
     */
    public static boolean isValidOperator(String operator) {
        if(StringHelper.isNotBlank(operator)) {
            if (RelationCondition.re1Type.equals(operator)||
                    RelationCondition.re1nType.equals(operator)||
                    RelationCondition.re2Type.equals(operator)||
                    "re2n".equals(operator)||
                    RelationCondition.re3Type.equals(operator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * relationTypes is checked by setRelationTypes and may throw; levelRelation may be null.
     */
    public RelationCondition(Long relationId,String sourceName,String fieldGroupName,String value,String operator,FullLevelRelation levelRelation,List<String> relationTypes,String expression,boolean negated,String extraInfo) {
        this.relationId=relationId;
        this.sourceName=sourceName;
        this.fieldGroupName=fieldGroupName;
        this.value=value;
        this.setOperator(operator);
        this.levelRelation=levelRelation;
        this.setRelationTypes(relationTypes);
        this.expression=expression;
        this.negated=negated;
        this.extraInfo=extraInfo;
    }

    public RelationCondition(String value,String operator) {
        this.value=value;
        this.setOperator(operator);
    }

    /**
     * relationTypes must be non-null because its first entry becomes level 1 of a new
     * FullLevelRelation with the other six levels null. A whitespace-only first entry passes the
     * type check but makes the FullLevelRelation constructor throw.
     */
    public RelationCondition(String fieldGroupName,String operator,List<String> relationTypes) {
        this.fieldGroupName=fieldGroupName;
        this.setOperator(operator);
        this.setRelationTypes(relationTypes);
        this.levelRelation =new FullLevelRelation(relationTypes.get(0),null,null,null,null,null,null);
    }

    private RelationCondition() {

    }

    private RelationCondition(Long relationId) {
        this.relationId=relationId;
    }

    /**
     * Carries source, value, operator, types, field group, id, order, level relation and extra
     * info. The expression is stored already resolved through the date macro, so a copy's
     * getFormattedExpression resolves that result again.
     */
    private RelationCondition copy() {
        RelationCondition newRelation = new RelationCondition();
        newRelation.sourceName = this.sourceName;
        newRelation.value = this.value;
        newRelation.setOperator(this.operator);
        newRelation.setRelationTypes(this.relationTypes);
        newRelation.fieldGroupName = this.fieldGroupName;
        newRelation.relationId = this.relationId;
        newRelation.order = this.order;
        newRelation.levelRelation = this.levelRelation;
        newRelation.expression = this.getFormattedExpression();
        newRelation.extraInfo = this.extraInfo;
        return newRelation;
    }

    public final String getValue () {return this.value;}

    public final void setOrder(Integer order) {this.order = order;}

    //rejects empty lists and blank or "null" entries
    private void setRelationTypes(List<String> relationTypes) {
        if(relationTypes!=null) {
            if(relationTypes.isEmpty()||relationTypes.contains("")||relationTypes.contains("null")){
                throw new RuntimeException("relationTypes can not be Empty");
            }
        }
        this.relationTypes = relationTypes;
    }

    private void setRelationId(Long relationId) {
        this.relationId=relationId;
    }

    private void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    private void setValue(String value) {
        this.value=value;
    }

    private static String re2Type="re2";
    private static String re3Type="re3";

    private void setOperator(String operator) {
        if(operator!=null) {
            this.operator = operator;
        }
    }

    private void setFieldGroupName(String fieldGroupName) {
        this.fieldGroupName = fieldGroupName;
    }

    private void setLevelRelation(FullLevelRelation levelRelation) {
        this.levelRelation =levelRelation;
    }

    private void setEntityHandleExpression(String expression) {
        this.expression=expression;
    }

    public final void setDescription(String description) {
        this.description=description;
    }

    private void setExtraInfo(String extraInfo) {
        this.extraInfo=extraInfo;
    }

    public final String getFieldGroupName() {
        return this.fieldGroupName;
    }

    /**
     * Looked up on each call; gives null without a field group name.
     */
    public final MStrucFieldGroupVO getFieldGroup() {
        if(this.fieldGroupName!=null) {
            return MetaCache.getDefaultInstance().getFieldGroup(this.fieldGroupName);
        }else {
            return null;
        }
    }

    public final FullLevelRelation getLevelRelation() {
        return this.levelRelation;
    }

    public final Integer getOrder() {
        return this.order;
    }

    public final List<String> getRelationTypes() {
        return this.relationTypes;
    }

    public final Long getRelationId() {
        return this.relationId;
    }

    /**
     * Only an exact, case-sensitive "re3" counts.
     */
    public final boolean isRe3Operator() {
        String operator=this.operator;
        if(StringHelper.isNotBlank(operator)) {
            return RelationCondition.re3Type.equals(operator);
        }
        return false;
    }

    private static boolean isRe3Value(String operator) {
        if(StringHelper.isNotBlank(operator)) {
            return RelationCondition.re3Type.equals(operator);
        }
        return false;
    }

    public final String getOperator() {
        return this.operator;
    }

    public final boolean hasValidOperator() {
        return RelationCondition.isValidOperator(this.operator);
    }

    /**
     * Runs the raw expression and extraInfo through DateMacro.resolve on each call, so the result
     * follows the current field values.
     */
    public final String getFormattedExpression() {
        String dateMacro = this.extraInfo;
        return DateMacro.resolve(this.expression,dateMacro);
    }

    private String getSourceName() {
        return this.sourceName;
    }

    private String getExtraInfo() {
        return this.extraInfo;
    }

    public final String getDescription() {
        return this.description;
    }

    @Deprecated
    private String getLegacyValue() {
        return this.legacyValue;
    }


    @Deprecated
    public final void setLegacyValueDeprecated(String legacyValue) {
        this.legacyValue = legacyValue;
    }

    /**
     * Never throws despite the signature; returns copy() instead of a field-by-field Object.clone.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
