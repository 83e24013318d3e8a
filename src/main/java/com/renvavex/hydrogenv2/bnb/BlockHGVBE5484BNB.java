/*
 * Before a record is removed, this code asks CarbonPanel to remove the records linked through two
 * fixed relations, passing a reason text along. During the second improve round it writes false to
 * attribute hgvb6789 whenever the record has a guest code on one fixed relation. The two callbacks
 * share no state.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.RemoveFuncGroup;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 版块功能组的BNB
 */
@Repository("hgvbe5484232229551710445570")
public class BlockHGVBE5484BNB implements RemoveFuncGroup, SecondRoundImproveFuncGroup {

    @Override
    public boolean beforeRemove(FuncGroupContext context, RemoveRecordInfo recordInfo){
        //与版块一起删除的关系
        List<Long> relationIDList = new ArrayList<>();
        relationIDList.add(311399132701696002L);
        relationIDList.add(311405010364440578L);
        // The result of removeRelated is returned unchanged, so whatever it reports becomes this
        // hook's outcome.
        return CarbonPanel.removeRelated(context, recordInfo, relationIDList, "与版块一起删除");
    }
    @Override
    public boolean afterRemove(FuncGroupContext context, RemoveRecordInfo recordInfo){
        // Does no work after removal and always reports false.
        return false;
    }

    @Override
    public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus, ImproveResultFactory factory) {
        String title = proRecord.getGuestRecordCode(311399132701696003L);
        // Only whether a guest code exists matters; its value is not read. With no such guest,
        // hgvb6789 is left as it is.
        if(title != null){
            factory.getCurrentProRecordOpsBuilder().putAttribute("hgvb6789", false);
        }

    }
}
