/*
 * Produces a string value from an attribute record together with its record node.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.core.source.AttributeRecord;
import com.renvavex.core.source.RecordNode;

/**
 * <p>
 * 记录值解析接口
 * </p>
 *
 */
public interface RecordValueResolver {
    String resolveValue(AttributeRecord attributeRecord, RecordNode recordNode);

}
