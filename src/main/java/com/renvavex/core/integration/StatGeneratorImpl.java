/*
 * Generates stat records for a model code and integrates them. generate first refuses a missing
 * model code or a filter-set entity, and registers a ModelCodeFuncGroup when none exists. It then
 * asks StatDataSource for generated records and integrates each one through the RecordIntegration
 * from CarbonPanel. WRITE mode removes existing records that were not regenerated, while MERGE
 * keeps them. The ProConJunction overloads split useful criteria into a parameter map, or pass
 * null when there are none.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.BaseContext;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.StatGeneratorMsg;
import com.renvavex.carbon.enun.MessageState;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordIntegration;
import com.renvavex.carbon.panel.StatGenerator;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.RecordQueryDispatcher;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.repository.StatDataSource;
import com.renvavex.core.query6.CriteriaSplitter;
import com.renvavex.core.query.identity.ModelCodeFuncGroup;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class StatGeneratorImpl implements StatGenerator {


	public final <Context extends BaseContext> StatGeneratorMsg write(Context context) {
		// The cast selects the Map overload, because a bare null would be ambiguous with the
		// ProConJunction overload.
		return write(context, (Map<String, Object>) null);
	}
	
	@Override
	public final <Context extends BaseContext> StatGeneratorMsg write(Context context, 
			Map<String, Object> paraMap) {
		
		return generate(context, paraMap, AccessMode.WRITE);
	}

	
	private <Context extends BaseContext> StatGeneratorMsg generate(Context context, 
			Map<String, Object> paraMap, AccessMode accessMode) {
		
		RecordSettingsImpl settings = new RecordSettingsImpl(context);
		StatGeneratorMsg msg = new StatGeneratorMsg();
		// step 1 判断统计实体是否正确
		String statEntityCode = settings.getModelCode();
		// Each refusal resets MessageContext before returning, so no messages leak into the next
		// operation.
		if(statEntityCode == null){
			msg.setState(MessageState.REFUSE, "请在BizFusionContext中设置正确的reocrdType");
			MessageContext.reset();
			return msg;
		}
		// step 2 判断是否是查询实体
		if(settings.getHelper().isFilterSet(statEntityCode)){
			msg.setState(MessageState.REFUSE, "查询实体暂不持支持预数据生成，请直接访问数据");
			MessageContext.reset();
			return msg;
		}

		// 未注册功能组时补充一个
		if(settings.copySelf().getFG(statEntityCode) == null){
			settings.copySelf().putFunctionGroup(statEntityCode, 
					new ModelCodeFuncGroup());
		}
		Collection<FGRecord> complexuses = queryStatData(statEntityCode,paraMap);
		Collection<String> removeRecords = new ArrayList<String>();
		// 写入模式时，删除未重新生成的记录
		if(accessMode == AccessMode.WRITE){
			removeRecords =  RecordQueryDispatcher.queryRecordCodes(statEntityCode);
		}
		RecordIntegration integration = CarbonPanel.getRecordIntegration(settings.newRecordContext());
			
		for (FGRecord rec : complexuses) {
			IntegrationMsg integrationMsg = integration.integrate(rec);
			// Records are matched for removal by the record code in each integration message.
			removeRecords.remove(integrationMsg.getRecordCode());
			msg.addIntegrationMsg(integrationMsg);
		}
		if(removeRecords.size() > 0){
			// The removal is made under a fixed creator value and reason, not under a
			// caller-supplied user.
			integration.remove(new RecordRemoveDTO(statEntityCode, "ABCXYZ", removeRecords, "统计删除"));
		}
		MessageContext.reset();
		return msg;
	}

	private static Collection<FGRecord> queryStatData(String entityCode,
			Map<String, Object> paraMap) {
		
		StatDataSource dataSource = StatDataSource.getInstance();
		return dataSource.generatorStatData(entityCode, paraMap);
	}


	@Override
	public final <Context extends BaseContext> StatGeneratorMsg merge(Context context, Map<String, Object> paraMap) {
		
		return generate(context, paraMap, AccessMode.MERGE);
	}

	@Override
	public final <Context extends BaseContext> StatGeneratorMsg write(Context context,
			ProConJunction paraJunction) {
		// A junction without useful criteria behaves exactly like a null parameter map.
		if(paraJunction == null || !paraJunction.isUseful()){
			return write(context, (Map<String, Object>)null);
		}
    	Map<String, Object> paraMap = new HashMap<String, Object>();
		
    	CriteriaSplitter.splitCriteria(paraJunction.getCriterions(), new ArrayList<>(), paraMap);
    	return write(context, paraMap);
	}

	@Override
	public final <Context extends BaseContext> StatGeneratorMsg merge(Context context, ProConJunction paraJunction) {
		if(paraJunction == null || !paraJunction.isUseful()){
			return merge(context, (Map<String, Object>)null);
		}
    	Map<String, Object> paraMap = new HashMap<String, Object>();
		
    	CriteriaSplitter.splitCriteria(paraJunction.getCriterions(), new ArrayList<>(), paraMap);
    	return merge(context, paraMap);
	}
}
