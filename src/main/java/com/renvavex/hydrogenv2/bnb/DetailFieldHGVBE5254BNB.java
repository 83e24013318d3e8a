/*
 * Fills a field record's attributes from the current program's cached metadata during second
 * improve, then links a related record to the module of a relation field group. The field is
 * looked up in the MetaCache of MetadataManager.currentProgram() by the guest code on one
 * relation. When there is no program, no cache or no field, the attribute step is skipped.
 * Defaults and rule values are written only where the record's own attribute is blank. The
 * relation step runs whether or not a field was found, needs both relations present, and prints
 * and ignores any exception it hits.
 */
package com.renvavex.hydrogenv2.bnb;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ValueRuleVO;
import com.renvavex.carbonmodel.adapter.NamedRemark;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrogenv2.service.MetadataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 对象模型字段动作功能组的BNB
 */
@Repository("hgvbe5254232229551710445570")
public class DetailFieldHGVBE5254BNB implements FunctionGroup, SecondRoundImproveFuncGroup {
    private static Logger logger = LoggerFactory.getLogger(DetailFieldHGVBE5254BNB.class);

    /**
     * @Description 从当前项目的元数据缓存中获取ProRecord对应的字段信息
     * @Param [proRecord]
     * @return com.renvavex.carboncore.vo.meta.MStrucFieldVO
    **/
    private static MStrucFieldVO getFieldVO(ProRecord proRecord){
        String mstrucId = proRecord.getGuestRecordCode(233158533809217538L);
        MetaAccessor accessor;
        NamedRemark currentProgram = MetadataManager.currentProgram();
        if(currentProgram == null){
            return null;
        }
        if((accessor = MetaCache.getInstance(currentProgram.getId())) != null){
            return accessor.getField(mstrucId);
        }
        return null;
    }

    @Override
    public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus complexus, ImproveResultFactory factory) {
        String mstrucId = proRecord.getGuestRecordCode(233158533809217538L);
        MStrucFieldVO field = null;
        MetaAccessor accessor;
        NamedRemark metaProgram = MetadataManager.currentProgram();
        // The short-circuit keeps getInstance from running without a program, and accessor is
        // assigned inside the condition.
        if(metaProgram != null && (accessor = MetaCache.getInstance(metaProgram.getId())) != null){
            field = accessor.getField(mstrucId);
        }
        if(field != null){
            ProRecordOpsBuilder builder = factory.getCurrentProRecordOpsBuilder();
            //处理字段默认值
            String defaultValue = field.getDefaultValue();
            String currentValue = proRecord.getString("hgvb5579");
            // A default fills only a blank current value, so a value already on the record is
            // kept. For example, a blank value with default "0" gets "0".
            if(StringHelper.isBlank(currentValue) && StringHelper.isNotBlank(defaultValue)){
                builder.putAttribute("hgvb5579", defaultValue);
            }
            //字段为只读时设置对应的权限值
            if(field.getOpt() == AccessMode.READ){
                builder.putAttribute("hgvb5263", 232380040922046464L);
            }

            ValueRuleVO valueRuleVO;
            if((valueRuleVO = field.getValueRule()) != null){
                //字段是否必填
                boolean required = valueRuleVO.isRequired();
                if(proRecord.isBlankValue("hgvb5262") && required){
                    builder.putAttribute("hgvb5262", required);
                }
                //字段最大值
                String maxStr = valueRuleVO.getMaxStr();
                // Max, min and pattern are each checked against their own attribute, so one filled
                // attribute does not block the others.
                if(StringHelper.isBlank(proRecord.getString("hgvb5264")) && required){
                    builder.putAttribute("hgvb5264", maxStr);
                }
                //字段最小值
                String minStr = valueRuleVO.getMinStr();
                if(StringHelper.isBlank(proRecord.getString("hgvb5265")) && required){
                    builder.putAttribute("hgvb5265", minStr);
                }
                //字段值格式
                String pattern = valueRuleVO.getPattern();
                if(StringHelper.isBlank(proRecord.getString("hgvb5266")) && required){
                    builder.putAttribute("hgvb5266", pattern);
                }
            }

        }

        //两个关系都存在时才处理关系字段
        if(!proRecord.contains(233159038467874818L) || ! proRecord.contains(233158533809217538L)){
            return;
        }
        // Only the first guest code of each relation is used.
        String addFMRecordCode = proRecord.getGuestRecordCodes(233159038467874818L).iterator().next();
        String mstrucRecordCode = proRecord.getGuestRecordCodes(233158533809217538L).iterator().next();
        try{
            NamedRemark currentProgram;
            MetaAccessor instance;
            MStrucFieldGroupVO fieldGroup;
            // Each step of the chain must yield non-null, and the group type must equal
            // "relation", before the hgvbe5290 record named by the first guest code is linked to
            // the group's point module name. A null type throws and lands in the catch below.
            if((currentProgram= MetadataManager.currentProgram()) != null &&
                    (instance = MetaCache.getInstance(currentProgram.getId())) != null &&
                    (fieldGroup = instance.getGroupOfField(mstrucRecordCode)) != null &&
                    fieldGroup.getType().equals("relation")){
                ProRecordOpsBuilder builder = factory.getProRecordOpsBuilder("hgvbe5290", addFMRecordCode);
                builder.addRelation(248026686238269442L, fieldGroup.getPointModuleName());
            }
        } catch (Exception e) {
            // The exception is printed and otherwise ignored, and nothing already queued in the
            // factory is undone.
            e.printStackTrace();
        }

    }
}
