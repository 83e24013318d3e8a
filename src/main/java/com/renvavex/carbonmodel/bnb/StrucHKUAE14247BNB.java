/*
 * Adds the default content of a Struc record in the second save round: one default field group and
 * three default fields inside it, for unique code, edit time and create time. The fields reference
 * the group through the id of the group bean, read before the beans reach the result factory. The
 * two time fields take attribute codes derived from the code of the MiModel the Struc relates to.
 */
package com.renvavex.carbonmodel.bnb;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carbonmodel.constant.dto.MiModel;
import com.renvavex.carbonmodel.constant.dto.StrucField;
import com.renvavex.carbonmodel.constant.dto.StrucFieldGroup;

import java.util.Collection;

import org.springframework.stereotype.Repository;

/**
 * 结构化模板
 */
@Repository("hkuae14247339482691194626054")
public class StrucHKUAE14247BNB implements SecondRoundImproveFuncGroup {

    @Override
    public void secondImprove(FuncGroupContext fcCtx, ProRecord target, FGRecordComplexus related, ImproveResultFactory resultFactory) {
        // Defaults are built when relation 339674620398182402L is absent, or always for a new
        // record (one that another handler made in this save has no newness flag).
        Collection<?> groups = target.getRelations(Long.valueOf(339674620398182402L));
        // If the groups exist, the block runs only when isNew is TRUE or null. With no groups, it
        // runs whatever isNew returns.
        if(groups == null || !Boolean.FALSE.equals(target.isNew())) {
            StrucFieldGroup collection = new StrucFieldGroup();
            collection.setTitle("默认组");
            collection.setBelongStrucId(Long.parseLong(target.getRecordCode()));
            collection.setCorder(Long.valueOf(1));
            resultFactory.putRecordBean(collection);

            // The Struc must hold a 343234031595069443L relation to a model record. A null
            // relation or a missing model bean makes this line throw after the group bean has
            // already been put.
            String modelCode = related.getRecordBean(target.getRelation(Long.valueOf(343234031595069443L)).getGuestRecordCode(), MiModel.class).getCode() ;

            StrucField uniField = new StrucField();
            uniField.setTitle("唯一编码");
            // The same code MiModelHKUAE14067BNB writes into hkua14281 by default.
            uniField.setModelAttrCode("abp0001");
            uniField.setDefaultField(true);
            uniField.setType(339647388158042112L);
            uniField.setValueType(340733258969686016L);
            uniField.setOpt(339666365471039488L);
            // All three fields join the group created above, and orders 1 to 3 fix their sequence
            // within it.
            uniField.setBelongGroupId(collection.getId());
            uniField.setOrder(1L);
            resultFactory.putRecordBean(uniField);

            StrucField lcField = new StrucField();
            lcField.setTitle("编辑时间");
            // ColumnNames derives the edit-time and create-time attribute codes from the model
            // code, so these fields follow that model's naming.
            lcField.setModelAttrCode(ColumnNames.editTimeName(modelCode));
            lcField.setDefaultField(true);
            lcField.setType(339647388158042112L);
            lcField.setValueType(340733441505796096L);
            // Both time fields share one value type and opt value, which differ from those of the
            // unique-code field.
            lcField.setOpt(339666352586137600L);
            lcField.setBelongGroupId(collection.getId());
            lcField.setOrder(2L);
            resultFactory.putRecordBean(lcField);

            StrucField ctField = new StrucField();
            ctField.setTitle("创建时间");
            ctField.setModelAttrCode(ColumnNames.createTimeName(modelCode));
            ctField.setDefaultField(true);
            ctField.setType(339647388158042112L);
            ctField.setValueType(340733441505796096L);
            ctField.setOpt(339666352586137600L);
            ctField.setBelongGroupId(collection.getId());
            ctField.setOrder(3L);
            resultFactory.putRecordBean(ctField);
        }
    }
}
