package com.renvavex.core.query.result;

import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordEntry;

//  可能多个层次的个体，可能只是属性值的列表
public interface CompositeHandle extends RecordEntry, ValueRecordHandler, ValueRecordList, HandleRecordHolder
        , ItemListRecord<Attribute2>, RecordGroup {

}
