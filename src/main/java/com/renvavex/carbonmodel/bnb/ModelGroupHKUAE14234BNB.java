/*
 * Completes model attribute group records in the second save round. A table name and group code
 * are filled from a serial number, and a StrucFieldGroup is created once inside the Struc reached
 * through the owning model, then linked back by relation 345989246673002498L. Before removal,
 * records under 339648975148457986L are removed with the group. fetchImprove has an empty body,
 * and afterRemove only returns true.
 */
package com.renvavex.carbonmodel.bnb;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.fg.FetchFuncGroup;
import com.renvavex.carbon.fg.FetchResultFactory;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.RemoveFuncGroup;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbonmodel.constant.dto.ModelAttrGroup;
import com.renvavex.carbonmodel.constant.dto.StrucFieldGroup;
import com.renvavex.carbonmodel.convert.SerialCodeGenerator;

import org.springframework.stereotype.Repository;

/**
 * 模型属性组
 */
@Repository("hkuae14234339482691194626054")
public class ModelGroupHKUAE14234BNB implements FetchFuncGroup, RemoveFuncGroup, SecondRoundImproveFuncGroup {
    @Override
    public void fetchImprove(FuncGroupContext fcCtx, FGRecord target, FetchResultFactory resultFactory) {

    }

    @Override
    public void secondImprove(FuncGroupContext fcCtx, ProRecord target, FGRecordComplexus related, ImproveResultFactory resultFactory) {
        int serialCode = SerialCodeGenerator.takeOrAssign(target, "hkua14290", resultFactory);
        // Blank checks use the stored bean from related rather than target. The code assumes a
        // bean is found; a null here fails at the next line.
        ModelAttrGroup oldRecord = related.getRecordBean(target.getRecordCode(), ModelAttrGroup.class);
        ProRecordOpsBuilder builder = resultFactory.getCurrentProRecordOpsBuilder();
        if (oldRecord.getTableName() == null) {
            // The table name combines the owning model's hkua14069 serial with this group's
            // serial: with model serial 3 and group serial 7 it is tableName(3, 7). If the model
            // guest is missing, getIntValue is called on null.
            int model = related.getGuestRecord("hkuae14234", target.getRecordCode(), Long.valueOf(339648676648230915L)).getIntValue("hkua14069");
            builder.putAttribute("hkua14240", SerialCodeGenerator.tableName(model, serialCode));
        }
        if (oldRecord.getCode() == null) {
            builder.putAttribute("hkua14296", SerialCodeGenerator.groupCode(serialCode));
        }

        // 构建structure field group
        if (target.getRelations(Long.valueOf(345989246673002498L)) == null) {
            // From the owning model, follows relation 343234720937320450L, which
            // MiModelHKUAE14067BNB adds to its ConfigModule. The guest record code under
            // 343234330095296515L is then used as the Struc id.
            FGRelationCorrelation rc = related.getGuestCorrelation("hkuae14067", oldRecord.getBelongModel(), Long.valueOf(343234720937320450L));
            // structure
            String struc = rc == null ? null : rc.getGuestRecordCode(Long.valueOf(343234330095296515L));

            // When the model has no such correlation or Struc yet, no field group is made and
            // 345989246673002498L stays absent, so a later save runs this block again.
            if (struc != null) {
                StrucFieldGroup structureFieldGroup = new StrucFieldGroup();
                structureFieldGroup.setTitle(oldRecord.getName());
                structureFieldGroup.setBelongStrucId(Long.parseLong(struc));
                // The group's serial doubles as its order within the Struc.
                structureFieldGroup.setCorder(Long.valueOf(serialCode));
                resultFactory.putRecordBean(structureFieldGroup);

                builder.addRelation(345989246673002498L, structureFieldGroup.getRecordCode());
            }
        }

    }

    @Override
    public boolean beforeRemove(FuncGroupContext fcCtx, RemoveRecordInfo removeRecord) {
        // Returns whatever removeRelated returns for records under 339648975148457986L, passing
        // the text as the removal reason.
        return CarbonPanel.removeRelated(fcCtx, removeRecord, Long.valueOf(339648975148457986L), "伴随模型属性组删除");
    }

    @Override
    public boolean afterRemove(FuncGroupContext fcCtx, RemoveRecordInfo removeRecord) {
        return true;
    }
}
