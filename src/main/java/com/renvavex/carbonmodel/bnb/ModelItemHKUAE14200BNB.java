/*
 * Completes model attribute records in the second save round. Column, code, order and storage
 * defaults are filled on the stored ModelAttribute bean, the record is linked to its owning model,
 * and a StrucField is created inside the structure field group of the attribute's group. Every
 * change to attr takes effect through the single putRecordBean at the end, so new edits to attr
 * must come before it.
 */
package com.renvavex.carbonmodel.bnb;

import com.renvavex.carbon.fg.FetchFuncGroup;
import com.renvavex.carbon.fg.FetchResultFactory;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carbonmodel.constant.dto.ModelAttribute;
import com.renvavex.carbonmodel.constant.dto.StrucField;
import com.renvavex.carbonmodel.convert.IdRelationTable;
import com.renvavex.carbonmodel.convert.SerialCodeGenerator;

import org.springframework.stereotype.Repository;

/**
 * 模型属性
 */
@Repository("hkuae14200339482691194626054")
public class ModelItemHKUAE14200BNB implements FetchFuncGroup, SecondRoundImproveFuncGroup {
    @Override
    public void fetchImprove(FuncGroupContext fcCtx, FGRecord target, FetchResultFactory resultFactory) {

    }

    @Override
    public void secondImprove(FuncGroupContext fcCtx, ProRecord target, FGRecordComplexus related, ImproveResultFactory resultFactory) {
        // plainCode(serialCode) feeds both dbColumn and code, so a new attribute gets the same
        // value for both unless one was already set.
        int serialCode = SerialCodeGenerator.takeOrAssign(target, "hkua14291", resultFactory);
        ProRecordOpsBuilder builder = resultFactory.getCurrentProRecordOpsBuilder();

        ModelAttribute attr = related.getRecordBean(target.getRecordCode(), ModelAttribute.class);

        if (StringHelper.isBlank(attr.getDbColumn())) {
            attr.setDbColumn(SerialCodeGenerator.plainCode(serialCode));
        }
        if (StringHelper.isBlank(attr.getCode())) {
            attr.setCode(SerialCodeGenerator.plainCode(serialCode));
        }
        if (attr.getOrder() == null) {
            attr.setOrder(Long.valueOf(serialCode));
        }
        // An attribute whose storage is not given is kept in its column, as model items are.
        if (target.isBlankValue("hkua14308")) {
            attr.setStorage(true);
        }

        // 构建structure field
        if (target.getRelations(Long.valueOf(343356466080292867L)) == null && attr.getBelongGroup() != null) {
            // The group record's correlation yields two things: the structure field group that
            // ModelGroupHKUAE14234BNB links under 345989246673002498L, and the owning model under
            // 339648676648230915L, the key that handler also uses to reach the model.
            FGRelationCorrelation rc = related.getRelationCorrelation("hkuae14234", attr.getBelongGroup());
            // group
            String group = rc == null ? null : rc.getGuestRecordCode(Long.valueOf(345989246673002498L));

            // model
            String model = rc == null ? null : rc.getGuestRecordCode(339648676648230915L);
            String guestCode = model == null ? null : related.getGuestCode("hkuae14067", model, 339648833414537218L);

            // The relation to the model is added only when the model record has no guest code
            // under 339648833414537218L.
            if(model != null && guestCode == null) {
                builder.addRelation(339648833414537219L, model);
            }

            //同时建立structureField
            if ( group != null) {
                StrucField field = new StrucField();
                field.setRefModelAttr(Long.parseLong(target.getRecordCode()));
                field.setTitle(attr.getName());
                Long valueType = attr.getType();
                Long type = null;
                // Maps the attribute's type to the field type. Four listed values give
                // 343357441037869056L, 340735092920721408L gives null, and 340735049971048448L,
                // 340735159492714496L, any other value or a null type give 343357421710516224L.
                // For example, type 340734796567977984L yields 343357441037869056L.
                if (valueType != null) {
                    //根据valueType决定结构化字段的type类型
                    if (valueType.equals(340735000578924544L)) {
                        type = 343357441037869056L;
                    } else if (valueType.equals(340734796567977984L)) {
                        type = 343357441037869056L;
                    } else if (valueType.equals(340734951186800640L)) {
                        type = 343357441037869056L;
                    } else if (valueType.equals(340735049971048448L)) {
                        type = 343357421710516224L;
                    } else if (valueType.equals(340735127280459776L)) {
                        type = 343357441037869056L;
                    } else if (valueType.equals(340735159492714496L)) {
                        type = 343357421710516224L;
                    } else if (valueType.equals(340735092920721408L)) {
                        type = null;
                    } else {
                        type = 343357421710516224L;
                    }
                } else {
                    type = 343357421710516224L;
                }
                field.setType(type);
                // firstId is given both the attribute's valueType and its type, while the field
                // type set above depends on the type alone.
                field.setValueType(IdRelationTable.firstId(attr.getValueType(), attr.getType()));
                field.setOpt(339666365471039488L);
                field.setBelongGroupId(Long.parseLong(group));
                // The order is read after the defaulting above, so for a new attribute the field
                // order equals its serial.
                field.setOrder(attr.getOrder());
                resultFactory.putRecordBean(field);

            }
        }
        // attr is put even when no field is built, which saves the defaults filled above.
        resultFactory.putRecordBean(attr);

    }
}
