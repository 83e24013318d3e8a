/*
 * Holds the metadata of one field. The constructor computes all of it once and the public getters
 * only read it back. The constructor lowercases the name and table, falls back to the name when no
 * alias is given, and derives a qualified name from the kind's suffix. It then picks a display
 * name from the alias and the qualified name, and it bundles the validation inputs into a
 * ValueRuleVO.
 */
package com.renvavex.core.field.meta;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.metadata.FormatKind;
import com.renvavex.carboncore.metadata.MetaItemCode;
import com.renvavex.carboncore.vo.meta.ValueRuleVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldDefinition {
    private String name;
    private MetaItemCode kind;
    private String alias;
    private String qualifiedName;
    private DataType dataType;
    private String comment;
    private String table;
    private String displayName;
    private Integer length;
    private ValueRuleVO rule;
    private String expression;
    private FormatKind extra;
    private final static Logger LOGGER = LoggerFactory
            .getLogger(FieldDefinition.class);

    public FieldDefinition(String name, MetaItemCode kind, DataType dataType,
                           String comment, String table, String alias, boolean isHiddenCode,
                           String expression, Integer length, String min, String max,
                           String prompt, String description, boolean defaultValue,
                           String pattern, FormatKind extra) {
        // The name and table must be non-null, because toLowerCase on null throws a
        // NullPointerException. The kind must also be non-null, since its suffix is read below.
        this.name = name.toLowerCase();
        this.kind = kind;
        this.dataType = dataType;
        this.comment = comment;
        this.table = table.toLowerCase();

        // A blank alias takes the name, which is already lowercased. Any other alias is lowercased
        // too.
        if (StringHelper.isBlank(alias))
            this.alias = this.name;
        else
            this.alias = alias.toLowerCase();

        // For example, the name "Price" with a kind suffix of "x" gives "price_x". A blank suffix
        // leaves just "price".
        if (StringHelper.isNotBlank(kind.getSuffix()))
            this.qualifiedName = this.name + "_" + kind.getSuffix();
        else
            this.qualifiedName = this.name;

        // visible primary keys and model references get the fixed marker instead of the qualified name
        if ((kind == MetaItemCode.PRIMARY_KEY && !isHiddenCode)
                || (kind == MetaItemCode.REF_MODEL))
            this.displayName = this.alias + " abp0001";
        else {
            // With no alias and a blank suffix, both values are "price", so the display name is
            // "price". The alias "cost" with the suffix "x" gives "cost price_x".
            if (this.alias.equals(this.qualifiedName)) {
                this.displayName = this.alias;
            } else {
                this.displayName = this.alias + " " + this.qualifiedName;
            }
        }
        this.expression = expression;
        this.length = length;
        // The minimum, maximum, prompt, pattern and description are passed through unchanged. The
        // boolean defaultValue fills the second slot, and pattern comes before description here,
        // unlike in this constructor's own parameter list.
        this.rule = new ValueRuleVO(dataType, defaultValue, min, max, prompt,
                pattern, description);
        this.extra = extra;
    }

    public final String getName() {
        return name;
    }

    /**
     * Lowercases the name the same way the constructor does, but it leaves qualifiedName and
     * displayName as they were computed at construction.
     */
    private void setName(String name) {
        this.name = name.toLowerCase();
    }

    public final MetaItemCode getKind() {
        return kind;
    }

    public final DataType getDataType() {
        return dataType;
    }

    public final String getComment() {
        return comment;
    }

    public final String getTable() {
        return table;
    }

    public final String getAlias() {
        return alias;
    }

    public final String getQualifiedName() {
        return qualifiedName;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getExpression() {
        return expression;
    }

    public final Integer getLength() {
        return length;
    }

    public final ValueRuleVO getValueRule() {
        return rule;
    }

    public final FormatKind getExtra() {
        return extra;
    }

    private static Logger getLogger() {
        return LOGGER;
    }

}
