/*
 * Completes MiModel records across the save rounds. In the second round, blank code attributes are
 * filled from one serial number. In the third round, a base attribute group is created, and so is
 * a Struc with its ConfigModule, each only if missing. Before removal, records linked under
 * 339648676648230914L are removed with it. The third round reads hkua14069, the attribute whose
 * serial the second round takes or assigns, as the module order. fetchImprove has an empty body,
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
import com.renvavex.carbon.fg.ThirdRoundImproveFuncGroup;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbonmodel.constant.dto.ConfigModule;
import com.renvavex.carbonmodel.constant.dto.MiModel;
import com.renvavex.carbonmodel.constant.dto.ModelAttrGroup;
import com.renvavex.carbonmodel.constant.dto.Struc;
import com.renvavex.carbonmodel.convert.SerialCodeGenerator;

import org.springframework.stereotype.Repository;

@Repository("hkuae14067339482691194626054")
public class MiModelHKUAE14067BNB implements FetchFuncGroup, RemoveFuncGroup, SecondRoundImproveFuncGroup, ThirdRoundImproveFuncGroup {
    @Override
    public void fetchImprove(FuncGroupContext fcCtx, FGRecord target, FetchResultFactory resultFactory) {

    }

    @Override
    public void secondImprove(FuncGroupContext fcCtx, ProRecord target, FGRecordComplexus related, ImproveResultFactory resultFactory) {
        // Every code below comes from this one serial, so hkua14081, hkua14084 and hkua14301 agree
        // with each other. Each is written only when blank, so codes set earlier survive a
        // re-save.
        int serialCode = SerialCodeGenerator.takeOrAssign(target, "hkua14069", resultFactory);
        if (target.isBlankValue("hkua14081")) {
            resultFactory.getCurrentProRecordOpsBuilder().putAttribute("hkua14081", SerialCodeGenerator.cdCode(serialCode));
        }

        if (target.isBlankValue("hkua14084")) {
            resultFactory.getCurrentProRecordOpsBuilder().putAttribute("hkua14084", SerialCodeGenerator.edCode(serialCode));
        }

        // The primary-key column is the one every model table keys its records by.
        if (target.isBlankValue("hkua14281")) {
            // The literal is the same attribute code that StrucHKUAE14247BNB gives its default
            // unique-code field.
            resultFactory.getCurrentProRecordOpsBuilder().putAttribute("hkua14281", "abp0001");
        }

        if (target.isBlankValue("hkua14301")) {
            resultFactory.getCurrentProRecordOpsBuilder().putAttribute("hkua14301", SerialCodeGenerator.entityCode(serialCode));
        }
    }

    @Override
    public void thirdImprove(FuncGroupContext fcCtx, ProRecord target, FGRecordComplexus related, ImproveResultFactory resultFactory) {
        // The base group is built only when the record does not contain 339648676648230914L. This
        // is the same key beforeRemove cascades over, so a record that already has it gets no
        // second group.
        if (!target.contains(Long.valueOf(339648676648230914L))) {
            ModelAttrGroup basicGroup = new ModelAttrGroup();
            basicGroup.setName("基本组");
            basicGroup.setEnName("baseAttriGroup");
            // The group points back to this record by its numeric record code, so getRecordCode
            // must parse as a long or this throws.
            basicGroup.setBelongModel(Long.parseLong(target.getRecordCode()));
            basicGroup.setBaseAttrGroup(true);
            basicGroup.setType(342211367669637120L);
            resultFactory.putRecordBean(basicGroup);
        }
        MiModel model = target.getBean(MiModel.class);
        // The Struc and ConfigModule are built once. The addRelation call at the end of this block
        // adds 343234720937320450L, so the next save skips the block.
        if (target.getRelation(343234720937320450L) == null) {
            Struc struc = new Struc();
            struc.setTitle(model.getName());
            struc.setModelId(model.getId());
            struc.setAuth(339666365471039488L);

            ConfigModule module = new ConfigModule();
            module.setTitle(model.getName());
            module.setUsable(true);
            // Module order follows the model's serial stored under hkua14069.
            module.setCOrder(target.getLong("hkua14069"));
            // The module refers to the new Struc by its id, which is read before either bean is
            // handed to the result factory.
            module.setStrucId(struc.getId());
            resultFactory.putRecordBean(struc);
            resultFactory.putRecordBean(module);

            resultFactory.getCurrentProRecordOpsBuilder().addRelation(343234720937320450L, module.getRecordCode());
        }

    }

    @Override
    public boolean beforeRemove(FuncGroupContext fcCtx, RemoveRecordInfo removeRecord) {
        // Returns whatever removeRelated returns for records under 339648676648230914L, the same
        // key checked before building the base attribute group; the text is passed as the removal
        // reason.
        return CarbonPanel.removeRelated(fcCtx, removeRecord, Long.valueOf(339648676648230914L), "伴随模型删除");
    }

    @Override
    public boolean afterRemove(FuncGroupContext fcCtx, RemoveRecordInfo removeRecord) {
        return true;
    }
}
