package com.renvavex.core.query.result;

import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordEntry;

//  可能多个层次的个体，可能只是属性值的列表
public interface CompositeHandle<T extends BaseAttribute> extends RecordEntry, ItemListRecord<T> {

}
