package com.renvavex.core.query.result;

import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordSet;

/**
 * 属性记录组合的列表
 */
public interface ValueRecordGroupList<T extends BaseAttribute> extends RecordSet<T>, RecordGroup<T> {

}
