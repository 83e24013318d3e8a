/*
 * Integrates entities for one model context: it validates them, hands fusion to the ComplexFusion
 * bean and wraps the result in an IntegrationMsg built from the static MessageContext. Each public
 * operation builds a fresh RecordSettings from the shared EntityContext. The integrate variants
 * also take the structure title from an entity when none is set, and only when MessageContext
 * reports SUCCESS they run the configured fuse callback and then the registered fusion listeners.
 * Remove checks write access before delegating to RecordIntegrator, while file, relation and copy
 * operations go straight to ComplexFusion. buildIntegrationMsg reads and then resets
 * MessageContext, so each message covers only what was recorded since the previous reset.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.AfterFusionEvent;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.RemoveDTO;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityRelation;
import com.renvavex.carbon.enun.MessageState;
import com.renvavex.carbon.fg.CopyParam;
import com.renvavex.carbon.fg.FuseCallBackFuncGroup;
import com.renvavex.carbon.fg.FusionEventListener;
import com.renvavex.carbon.panel.EntityIntegration;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.FusionEventListenerRegistry;
import com.renvavex.core.RecordQueryDispatcher;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.q.relation.RelationChain;
import com.renvavex.core.repository.RemoveFusion;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.service.ComplexFusion;
import com.renvavex.carboncore.model.AccessMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主结构录入方法集合类{@code EntityIntegration}的实现类，用于统一接管主结构的操作。
 * <p>
 * 核心的录入操作由{@code ComplexFusion}进行代理操作。
 */
public class EntityIntegrator implements EntityIntegration {
	private static final Logger log = LoggerFactory.getLogger(EntityIntegrator.class);
	    
	/*
	 * 录入函数接管 
	 */
	private ComplexFusion complexFusion = (ComplexFusion) SpringContextUtil.getBean("ComplexFusion");
	/**
	 * Like complexFusion, this bean is fetched from the Spring context when an instance is
	 * constructed, so the context must be initialised before any EntityIntegrator is created.
	 */
	private RemoveFusion removeFusion = (RemoveFusion) SpringContextUtil.getBean("RemoveFusion");
	
	
	/**
	 * 录入上下文.
	 */
	private EntityContext context;
	
    public EntityIntegrator(EntityContext context) {
	    this.context = context;
    }
    
    /**
     * Builds a new EntityContext from the model code alone.
     */
    public EntityIntegrator(String modelCode) {
    	this.context = new EntityContext(modelCode);
    }
    
   
	/**
	 * Null or untitled entities are dropped; if none remain, null is returned with no fusion and
	 * no message built. The first remaining entity supplies the structure title.
	 */
	@Override
	public IntegrationMsg integrate(List<Entity> recordList) {
		RecordSettings settings = new RecordSettingsImpl(context);
		recordList = filterValidEntities(settings, recordList);
		if(recordList==null||recordList.isEmpty())return null;
		EntityIntegrator.fillTitle(settings,recordList.get(0));
		if (log.isInfoEnabled()) {
			log.info("[BEGIN] integrate entity.Entity code:{}",recordList.toArray());
		}
		String recordCode = complexFusion.fuseEntities(settings, recordList);
		
		// The post-fusion hooks run only when fusion left MessageContext in SUCCESS. The fuse
		// callback runs before the listeners, and each sits in its own try, so a failing callback
		// still lets the listeners run and neither stops the message from being built.
		if(MessageContext.getState()==MessageState.SUCCESS)
		{
			try {
				FuseCallBackFuncGroup fcf = BinaryCriteriaImpl.getFuseCallBackFuncGroup(settings);
				if(fcf!=null)
				fcf.afterFusition(settings.newFuncGroupContext(), recordCode);
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try { 
				AfterFusionEvent afev=new AfterFusionEvent(settings.getUserCode(),recordCode);
				// A listener that throws ends this loop, so listeners after it in the registry are
				// skipped for this record.
				for (FusionEventListener listener:FusionEventListenerRegistry.getListeners()) {
					listener.after(afev);
				}

			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		// Built after the hooks, so anything they record in MessageContext is part of this
		// message.
		IntegrationMsg msg = EntityIntegrator.buildIntegrationMsg(recordCode);
		if (log.isInfoEnabled()) {
			log.info("[END] integrate entity completed.Entity code:{}",recordList.toArray());
		}
		return msg;
	}

	/**
	 * The main entity is fused together with its sub-entities, main first; null subRecords means
	 * only the main entity. Only the main entity is validated, and an invalid one returns null
	 * without building a message.
	 */
	@Override
	public IntegrationMsg integrate(Entity record, List<Entity> subRecords) {
		RecordSettings settings = new RecordSettingsImpl(context);
		if (!isValidEntity(settings, record)) {
			return null;
		}
		
		EntityIntegrator.fillTitle(settings,record);
		if (log.isInfoEnabled()) {
			log.info("[BEGIN] integrate entity.Entity code:{}",record.getStringValue("唯一编码"));
		}
		List<Entity> recordList = new ArrayList<Entity>();
		recordList.add(record);
		if (subRecords != null) {
			recordList.addAll(subRecords);
		}
		String recordCode = complexFusion.fuseEntities(settings, recordList);
		
		if(MessageContext.getState()==MessageState.SUCCESS)
		{
			try {
				FuseCallBackFuncGroup fcf = BinaryCriteriaImpl.getFuseCallBackFuncGroup(settings);
				if(fcf!=null)
				fcf.afterFusition(settings.newFuncGroupContext(), recordCode);
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try { 
				AfterFusionEvent afev=new AfterFusionEvent(settings.getUserCode(),recordCode);
				for (FusionEventListener listener:FusionEventListenerRegistry.getListeners()) {
					listener.after(afev);
				}

			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		
		IntegrationMsg msg = EntityIntegrator.buildIntegrationMsg(recordCode);
		if (log.isInfoEnabled()) {
			log.info("[END] integrate entity completed.Entity code:{}",msg.getRecordCode());
		}
		return msg;
	}
	
	/**
	 * Same as the two-argument form with no sub-entities.
	 */
	@Override
	public IntegrationMsg integrate(Entity record) {
		return integrate(record,null);
	}
	
	/**
	 * Each record code matching queryConditions is written into the same Entity under 唯一编码 and
	 * integrated, e.g. codes [r1, r2] cause two integrate calls with the entity changed in place,
	 * ending with r2. Null messages are left out; null input or no matching codes returns null.
	 */
	public Collection<IntegrationMsg> batchIntegrate(Entity record, ProConJunction queryConditions) {
		if(queryConditions==null || record==null)return null;
		log.info("[BEGIN] batch integrate entity.");
		
		RecordSettings settings = new RecordSettingsImpl(context);
		Collection<String> recordCodes = com.renvavex.core.RecordFactory.queryRecordCodes(queryConditions);
		if(recordCodes==null || recordCodes.isEmpty())return null;
		Collection<IntegrationMsg> msgs = new ArrayList<IntegrationMsg>();
		for(String recordCode:recordCodes){
			if (log.isDebugEnabled()) {
				log.debug("[BEGIN] batch integrate entity.Entity code :{}",recordCode);
			}
			record.putValue("唯一编码", recordCode);
			IntegrationMsg msg = integrate(record);
			if(msg != null){
				msgs.add(msg);
			}
			if (log.isDebugEnabled()) {
				log.debug("[BEGIN] batch integrate entity completed.Entity code :{}",recordCode);
			}
		}
		log.info("[END] integrate entity completed");
		return msgs;
	}
	
	
	/**
	 * A title already present in the settings is kept; only a missing one is taken from the
	 * entity.
	 */
	private static void fillTitle(RecordSettings settings, Entity record) {
		if (settings.getStructureTitle() == null) {
			settings.setStructureTitle(record.getTitle());
		}
	}
	
	
	/**
	 * Failures are logged and reported as false, never thrown.
	 */
	private static boolean isValidEntity(RecordSettings settings, Entity record) {
		if (record == null || record.getTitle() == null) {
			log.error("entity and/or entity name cannot be null.");
			return false;
		}
		if (settings == null) {
			log.error("fusion context cannot be null.");
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null for null or empty input, otherwise a new list of only the valid entities, which
	 * may itself be empty.
	 */
	private List<Entity> filterValidEntities(RecordSettings settings, List<Entity> recordList) {
		if (recordList == null || recordList.isEmpty()) {
			log.error("entity and/or entity cannot be null.");
			return null;
		}
		List<Entity> records = new ArrayList<Entity>();
		for (Entity r : recordList) {
			if (isValidEntity(settings, r)) {
				records.add(r);
			}
		}
		return records;
	}
	
	
	/**
	 * An empty request still yields a message with a null record code, built from the current
	 * MessageContext. Without WRITE access a REFUSE state and a refusal message are recorded and
	 * nothing is removed.
	 */
	@Override
	public IntegrationMsg remove(RemoveDTO removeDTO) {
	
		if(removeDTO==null || removeDTO.getRecordCodes()==null || removeDTO.getRecordCodes().isEmpty())
		{
			return buildIntegrationMsg(null);
		}
		
		RecordSettings settings = new RecordSettingsImpl(context);
	
		MetaModel struc = settings.getStruc();
		String modelCode = struc.getName();
		if(struc.getAccess()!=AccessMode.WRITE)
		{
			MessageContext.updateState(MessageState.REFUSE);
			MessageContext.addRefuse(RelationChain.newCodedMessage(ErrorCode.AUTH_REFUSE,settings.getUserCode(),"配置文件没有读写权限："+context.getStrucTitle()));
			return buildIntegrationMsg(modelCode);
		}
		
		// Removal is delegated with a RecordContext for the same model and function groups.
		RecordIntegrator recorder = new RecordIntegrator(new RecordContext(modelCode, context.getFunctionGroupMap(),false));
		
		return recorder.remove(removeDTO);
	}
	
	/**
	 * Saves one validated entity through saveEntity; unlike integrate, no fuse callback or
	 * listeners run.
	 */
	public IntegrationMsg integrateFile(Entity record) {
		RecordSettingsImpl settings = new RecordSettingsImpl(context);
		if (!isValidEntity(settings, record)) {
			return null;
		}
		
		EntityIntegrator.fillTitle(settings,record);
		return buildIntegrationMsg(
		complexFusion.saveEntity(settings,record));
	}
	
    /**
     * A missing context, or a relation whose record code UidManager reports as bad, returns null
     * without building a message.
     */
    public IntegrationMsg integrateRelation(EntityRelation relationEntity) {
		if (context == null) {
			log.error("Fusion context cannot be null.");
			return null;
		}
		if (relationEntity == null || UidManager.isBad(relationEntity.getRecordCode())) {
			log.error("Entity correlation cannot be null and its recordCode cannot be null.");
			return null;
		}

		RecordSettingsImpl settings = new RecordSettingsImpl(context);
		return buildIntegrationMsg(complexFusion.saveRelation(settings,relationEntity)
		);
    }
	
	
	/**
	 * copyParam must be non-null, since its code is logged before anything else; no other
	 * validation is done here.
	 */
	@Override
	public IntegrationMsg copyIntegrate(CopyParam copyParam)
	{

		log.info("[BEGIN] copyintegrate with record code {}.",copyParam.getCode());
		RecordSettingsImpl settings = new RecordSettingsImpl(context);
		IntegrationMsg msg = buildIntegrationMsg(complexFusion.copyRecord(settings,copyParam));
		log.info("[END] copyintegrate with record code {} completed.",copyParam.getCode());
		return msg;
	}
	
	/**
	 * Takes the state and every message list, then resets MessageContext so the next operation
	 * starts empty; the finished message is also passed to MessageRecordLogger.
	 */
	private static IntegrationMsg buildIntegrationMsg(String recordCode) {
		IntegrationMsg msg = new IntegrationMsg(MessageContext.consumeState(), recordCode);
		msg.setDebug(MessageContext.getDebugs());
		msg.setInfo(MessageContext.getInfos());
		msg.setWarn(MessageContext.getWarnings());
		msg.setRefuse(MessageContext.getRefuses());
		msg.setError(MessageContext.getErrors());
		msg.setExtendMsg(MessageContext.getVariables());
		MessageContext.reset();
		MessageRecordLogger.getInstance().log(msg);
		return msg;
	}
}
