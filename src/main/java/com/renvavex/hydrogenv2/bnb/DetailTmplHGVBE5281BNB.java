/*
 * Supplies the parameters used when a template combination record is copied. The copy starts from
 * the origin record code with a fresh value map and both flags true, sets hgvb6273 to false and
 * excludes four fixed relations.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.CopyFuncGroup;
import com.renvavex.carbon.fg.CopyParam;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 对象模板组合添加功能组的BNB
 */
@Repository("hgvbe5281232229551710445570")
public class  DetailTmplHGVBE5281BNB implements CopyFuncGroup, FunctionGroup {
    private static Logger logger = LoggerFactory.getLogger(DetailTmplHGVBE5281BNB.class);

    /**
     * 获取复制操作参数
     * @Param [context, originRecordCode] originRecordCode是被复制记录的记录编码
     * @return com.renvavex.carbon.fg.CopyParam
    **/
    @Override
    public CopyParam getCopyParam(FuncGroupContext context, String originRecordCode) {
        // A new map is made on each call, so separate copies never share new values.
        CopyParam copyParam = new CopyParam(originRecordCode, new HashMap<>(), true, true);
        copyParam.getNewValueMap().put("hgvb6273", false);
        // The four excluded relation ids are fixed, so they are the same for every origin record.
        copyParam.addExcludedRelation(232984229003960323L);
        copyParam.addExcludedRelation(240606065082540035L);
        copyParam.addExcludedRelation(240606142391951363L);
        copyParam.addExcludedRelation(340961323880587267L);
        return copyParam;
    }

}
