/*
 * Turns a RemoveRecordInfo into an ordered list of removal statements. It adds one RemoveRecordSql
 * for each table that MetadataFacade selects for the model code, then one for the record itself
 * when the facade reports needsHistory for that model.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.core.dao.model.ConditionSource;
import com.renvavex.core.d.sql.RemoveRecordSql;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装详细处理的代码.
 */
public class RemovalTaskBuilder {
    //特定信息
    private RemoveRecordInfo removeInfo;

    /**
     * 构造.
     */
    public RemovalTaskBuilder() {
    }

    /**
     * 构造.
     */
    public RemovalTaskBuilder(RemoveRecordInfo removeInfo) {
        this.removeInfo = removeInfo;
    }

    /**
     * 生成删除语句: 先处理依附的实体表, 再处理主实体.
     */
    public List<ConditionSource> buildRemovalItems() {
        List<ConditionSource> sortedList = new ArrayList<>();

        //1.有recordCodes列,再真正处理.
        if (removeInfo.getRecordCodes() == null) {
            return sortedList;
        }

        MetadataFacade facade = MetadataFacade.newFacade();
        //2.先处理依附的实体表
        for (String tableModel : facade.getSelectedValues(removeInfo.getModelCode())) {
            sortedList.add(new RemoveRecordSql(tableModel, removeInfo.getRecordCodes()));
        }

        //3.再处理主实体
        if (facade.needsHistory(removeInfo.getModelCode())) {
            sortedList.add(new RemoveRecordSql(removeInfo));
        }

        return sortedList;
    }
}
