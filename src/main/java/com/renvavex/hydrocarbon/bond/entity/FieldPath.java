/*
 * Parses one record key into a group name, a zero-based row index, a field name and a group type,
 * using the structure's field index to classify the group.
 */
package com.renvavex.hydrocarbon.bond.entity;

import com.renvavex.carboncore.vo.meta.StrucFieldGroupVO;
import com.renvavex.carbonmodel.constant.generator.StrucFieldIndex;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueConverter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldPath {

    private static Logger LOG = LoggerFactory.getLogger(FieldPath.class);

    /**
     * Matches a group part with no brackets or whitespace, optionally followed by a bracketed row
     * number, e.g. "contacts[2]".
     */
    private static Pattern FIELD_PATTERN = Pattern.compile("^([^\\[\\]\\s]+)(\\[(\\d+)\\])?$");

    private String groupName = null;
    private String fieldName = null;
    private int type;

    private int index = 0;

    public FieldPath(String fieldPath, StrucFieldIndex fieldIndex) {

        // Splits at the first dot only, so "a[1].b.c" gives the field name "b.c"; a key without a
        // dot is a plain field whose name is the whole key.
        String[] parts = fieldPath.split("\\.", 2);

        String groupIndexName = parts[0];

        if (parts.length == 1) {
            // 普通属性
            this.type = 1;
            this.fieldName = fieldPath;
            return;
        }
        else {
            this.fieldName = parts[1];
            // 分组类型未知
            this.type = 0;
        }
        Matcher matcher = FIELD_PATTERN.matcher(groupIndexName);
        if (matcher.matches()) {
            this.groupName = matcher.group(1);
            // Row numbers in keys are one-based, so "contacts[2]" gives index 1. The type stays 0
            // when the group is not in the index.
            this.index = ValueConverter.toInteger(matcher.group(3)) - 1;
            StrucFieldGroupVO group = fieldIndex.getGroup(groupName);
            if (group != null) {
                this.type = EntityMapper.getGroupType(group);
            }
        }
        else {
            LOG.debug("The field name format is incorrect {}.", fieldPath);
            throw new RuntimeException("字段名称格式不正确:" + fieldPath);
        }
    }

    public final String getGroupName() {
        return groupName;
    }

    public final String getFieldName() {
        return fieldName;
    }

    public final int getIndex() {
        return index;
    }

    public final int getType() {
        return type;
    }
}
