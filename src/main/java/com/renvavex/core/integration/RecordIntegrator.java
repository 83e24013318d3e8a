/*
 * Integrates records through ComplexFusion and removes them through RemoveFusion; both are fetched
 * from the Spring context when an instance is created. Each integrate path builds a
 * RecordSettingsImpl, calls a fuse method that returns a result record code, and passes that code
 * to buildMsg. buildMsg turns the shared MessageContext into an IntegrationMsg and then resets it.
 * Removal runs the beforeRemove callbacks, then the RemoveFusion removal, then the afterRemove
 * callbacks. The batch methods first query matching record codes through RecordQueryDispatcher,
 * then integrate each code on its own so that each gets its own message.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.RemoveDTO;
import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.enun.MessageState;
import com.renvavex.carbon.fg.RemoveFuncGroup;
import com.renvavex.carbon.panel.RecordIntegration;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.RecordQueryDispatcher;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.q.relation.RelationChain;
import com.renvavex.core.repository.RemoveFusion;
import com.renvavex.core.service.ComplexFusion;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.meta.RecordRemoveInfo;
import com.renvavex.core.source.RecordTreeBuilder;
import com.renvavex.core.source.complexus.ComplexusFactory;
import com.renvavex.core.query.adapter.LinkedRecordAdapter;
import com.renvavex.core.convert.ErrorFactory;
import com.renvavex.core.query.result.AttributeRecord;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录的集成接口，主要提供记录的集成及删除功能
 */
public class RecordIntegrator implements RecordIntegration {

	private final static Logger logger = LoggerFactory
			.getLogger(RecordIntegrator.class);

	/**
	 * Both beans are resolved in the field initializers, so the Spring context must be ready
	 * before any RecordIntegrator is constructed.
	 */
	private ComplexFusion complexFusion = (ComplexFusion) SpringContextUtil
			.getBean("ComplexFusion");

	private RemoveFusion removeFusion = (RemoveFusion) SpringContextUtil
			.getBean("RemoveFusion");

	/**
	 * Its model code guards remove(ProConJunction), integrate(FGRecord), integrate(ProRecord) and
	 * batchIntegrate(FGRecord, ...), which return null for input of another model. The bean
	 * overloads build their own context from the bean class and ignore this one.
	 */
	private RecordContext recordContext;

	public RecordIntegrator(RecordContext recordContext) {
		super();
		this.recordContext = recordContext;
	}

	public RecordIntegrator(String recordType) {
		recordContext = new RecordContext(recordType);
	}

	@Override
	public IntegrationMsg remove(ProConJunction conJunction, String createUser,
			String reason) {
		// A null return here means either that the condition is missing or targets another model,
		// or, further down, that the query matched nothing. It does not by itself signal a refused
		// removal.
		if (conJunction == null
				|| !conJunction.getModelCode().equals(
						recordContext.getModelCode())) {
			return null;
		}
		Collection<String> recordCodes = RecordQueryDispatcher
				.queryRecordCodes(conJunction);
		if (recordCodes == null || recordCodes.isEmpty()) {
			return null;
		}
		return remove(new RecordRemoveDTO(recordContext.getModelCode(),
				createUser, recordCodes, reason));
	}

	@Override
	public IntegrationMsg remove(RemoveDTO removeContext) {
		if (removeContext == null) {
			return null;
		}
		// This stays false unless RemoveFusion actually runs and reports success; a false value
		// makes the message state REFUSE further down.
		boolean removeResult = false;
		// One settings object is reused for every entry, with its model code switched per entry,
		// so after each loop it holds the model code of the last entry visited.
		RecordSettings recordSettings = new RecordSettingsImpl(recordContext);

		Collection<RemoveRecordInfo> removeInfos = RecordRemoveInfo
				.wrap(recordContext.getModelCode(), removeContext);

		// 如果有beforeRemove方法，首先调用其beforeRemove方法
		boolean next = true;
		try {
			// Entries without a RemoveFuncGroup are skipped. The first beforeRemove that returns
			// false stops the loop and leaves next false, which cancels the removal. Example: for
			// entries A and B, if A returns false then B is never asked, nothing is removed, and
			// the state becomes REFUSE.
			for (RemoveRecordInfo removeInfo : removeInfos) {
				recordSettings.setModelCode(removeInfo.getModelCode());
				RemoveFuncGroup removeCallback = BinaryCriteriaImpl.getRemoveFuncGroup(recordSettings);
				if (removeCallback == null) {
					continue;
				}
				next = removeCallback.beforeRemove(
						recordSettings.newFuncGroupContext(), removeInfo);
				if (!next) {
					break;
				}
			}
		} catch (Exception e) {
			// An exception leaves next at the value it had before the throwing callback, so the
			// removal still proceeds unless an earlier callback had already returned false. The
			// refuse message is tagged with the model code current at the time of the exception.
			logger.warn(
					"An exception occurred while executing the removeCallBack of beforeRemove. Exception message is {}",
					e.getMessage());
			MessageContext.addRefuse(RelationChain.newRefuseMessage("Refuse001",
					"RefuseMessage", recordSettings.getModelCode(), e.getMessage()));
		}

		if (next) {
			removeResult = removeFusion
					.remove(recordSettings, removeInfos);
		}
		if (removeResult) {
			// The afterRemove callbacks run only after a successful removal. A false return stops
			// the remaining callbacks but does not undo the removal, and exceptions here are only
			// logged, so they leave removeResult unchanged.
			try {
				for (RemoveRecordInfo removeInfo : removeInfos) {
					recordSettings.setModelCode(removeInfo.getModelCode());
					RemoveFuncGroup removeCallback = BinaryCriteriaImpl.getRemoveFuncGroup(recordSettings);
					if (removeCallback == null) {
						continue;
					}
					next = removeCallback.afterRemove(
							recordSettings.newFuncGroupContext(), removeInfo);
					if (!next) { // 不再执行
						break;
					}
				}
			} catch (Exception ex) {
				logger.warn(
						"An exception occurred while executing the removeCallBack of afterRemove. Exception message is {}",
						ex.getMessage());
				ex.printStackTrace();
			}
		}
		if (!removeResult) {
			MessageContext.updateState(MessageState.REFUSE);
		}
		// The message carries the first record code of the first entry. This requires at least one
		// entry with at least one code; otherwise iterator().next() throws NoSuchElementException.
		RemoveRecordInfo firstInfo = removeInfos.iterator().next();
		IntegrationMsg integrationMsg = buildMsg(firstInfo
				.getRecordCodes().iterator().next());
		logger.info("[END] batch remove entity completed.");
		return integrationMsg;
	}

	/**
	 * No model-code check is made here; the code returned by fuseByCode becomes the message's
	 * record code.
	 */
	public IntegrationMsg integrate(String entityCode) {
		logger.info("[BEGIN] integrate with record code {}.", entityCode);
		RecordSettingsImpl recordSettings = new RecordSettingsImpl(
				recordContext);
		String resultCode = complexFusion.fuseByCode(recordSettings,
				entityCode);
		IntegrationMsg updateMsg = buildMsg(resultCode);
		logger.info("[END] integrate with record code {} completed.",
				entityCode);
		return updateMsg;
	}

	/**
	 * Copies the state and each message category from MessageContext into the result and then
	 * resets the context, so that the next operation starts empty. It must run once per fuse and
	 * before another operation adds messages, or the messages of two operations would mix. The
	 * finished message is also passed to MessageRecordLogger.
	 */
	private static IntegrationMsg buildMsg(String resultCode) {
		IntegrationMsg updateMsg = new IntegrationMsg(MessageContext.consumeState(), resultCode);
		updateMsg.setDebug(MessageContext.getDebugs());
		updateMsg.setInfo(MessageContext.getInfos());
		updateMsg.setWarn(MessageContext.getWarnings());
		updateMsg.setRefuse(MessageContext.getRefuses());
		updateMsg.setError(MessageContext.getErrors());
		updateMsg.setExtendMsg(MessageContext.getVariables());
		MessageContext.reset();
		
		MessageRecordLogger.getInstance().log(updateMsg);
		
		return updateMsg;
	}

	@Override
	public IntegrationMsg integrate(FGRecord fgRecord) {
		if (!recordContext.getModelCode().equals(fgRecord.getModelCode())) {
			return null;
		}
		logger.info("[BEGIN] integrate record.Record code is {}.",
				fgRecord.getRecordCode());
		RecordSettingsImpl recordSettings = new RecordSettingsImpl(
				recordContext);
		String resultCode = complexFusion.fuseRecord(recordSettings, fgRecord);
		IntegrationMsg updateMsg = buildMsg(resultCode);
		logger.info("[END] integrate record.Record code is {} completed.",
				fgRecord.getRecordCode());
		return updateMsg;
	}

	/**
	 * 对查询条件匹配到的每个记录编码，修改根记录后分别进行集成
	 * 
	 * @param rootRecord
	 *            根记录
	 * @param conJunction
	 *            查询条件
	 * @return msg 数据集
	 */
	public Collection<IntegrationMsg> batchIntegrate(FGRecord rootRecord,
			ProConJunction conJunction) {
		// Unlike the other null guards in this class, this one logs an error before returning
		// null.
		if (conJunction == null || rootRecord == null) {
			logger.error("The parameters rootRecord and conJunction of calling method batch integrate cannot be null");
			return null;
		}
		if (!recordContext.getModelCode().equals(rootRecord.getModelCode())) {
			return null;
		}
		Collection<String> recCodes = RecordQueryDispatcher
				.queryRecordCodes(conJunction);
		if (recCodes == null || recCodes.isEmpty()) {
			return null;
		}
		Collection<IntegrationMsg> integrationMsgs = null;
		// The root record is wrapped once, and the same AttributeRecord is reused for every
		// matched code. An attribute added in one iteration is therefore still present when later
		// codes are integrated.
		AttributeRecord attributeRecord = (AttributeRecord) ComplexusFactory.wrapRecord(rootRecord);
		integrationMsgs = new ArrayList<IntegrationMsg>();
		// 子集分别进行集成
		IntegrationMsg msg = null;
		for (String recCode : recCodes) {
			rootRecord.getModelCode();
			attributeRecord
					.addAttribute(ErrorFactory.createError(recCode));
			// 变更
			msg = integrate(attributeRecord);
			// Null messages are dropped, so the returned collection can be shorter than the list
			// of matched codes.
			if (msg != null) {
				integrationMsgs.add(msg);
			}
		}
		return integrationMsgs;
	}

	// -------------------- java bean --------------------------------//

	public <T extends Updatable> Collection<IntegrationMsg> batchIntegrate(T rootBean,
			ProConJunction conJunction) {
		// No model-code check is made here. Every matched code is integrated from the same bean
		// through integrateBean, with the matched code taking the place of the bean's own record
		// code, and one settings object is shared across all of them.
		if (conJunction == null || rootBean == null) {
			return null;
		}
		logger.info("[BEGIN] batch integrate with record bean.");
		Collection<String> recordCodes = RecordQueryDispatcher
				.queryRecordCodes(conJunction);
		if (recordCodes == null || recordCodes.isEmpty()) {
			return null;
		}
		Collection<IntegrationMsg> integrationMsgs = new ArrayList<IntegrationMsg>();
		RecordSettingsImpl recordSettings = new RecordSettingsImpl(
				recordContext);
		for (String recordCode : recordCodes) {
			IntegrationMsg updateMsg = integrateBean(recordSettings, recordCode,
					rootBean);
			if (updateMsg != null) {
				integrationMsgs.add(updateMsg);
			}
		}
		logger.info("[END] batch integrate with record bean completed.");
		return integrationMsgs;
	}

	@Override
	public IntegrationMsg integrate(FGRecordComplexus recordComplexus) {
		// No model-code check is made here; the complexus is wrapped by ComplexusFactory and fused
		// as a whole.
		logger.info("[BEGIN] integrate recordComplexus.Host record code is {}.",
				recordComplexus.getHostCode());
		RecordSettingsImpl recordSettings = new RecordSettingsImpl(
				recordContext);
		String resultCode = complexFusion.fuseComplexus(
				recordSettings, ComplexusFactory.wrap(recordComplexus));
		IntegrationMsg updateMsg = buildMsg(resultCode);
		logger.info(
				"[END] integrate recordComplexus.Host record code is {} completed.",
				recordComplexus.getHostCode());
		return updateMsg;
	}

	@Override
	public <T extends Updatable> IntegrationMsg integrate(T bean) {
		// The model code comes from the bean class through LinkedRecordAdapter, not from this
		// instance's recordContext.
		Class<T> beanClass = (Class<T>) bean.getClass();
		RecordContext context = new RecordContext(
				LinkedRecordAdapter.getModelCode(beanClass));
		RecordSettingsImpl recordSettings = new RecordSettingsImpl(
				context);
		return integrateBean(recordSettings, bean.getRecordCode(), bean);
	}

	private <T extends Updatable> IntegrationMsg integrateBean(
			RecordSettings recordSettings, String recordCode, T bean) {
		// A null recordCode falls back to the bean's own code. The bean is then placed as the only
		// node of a record tree rooted at that code and fused as a complexus.
		String recCode = recordCode == null ? bean.getRecordCode() : recordCode;
		logger.info("[BEGIN] Integrate java bean.Record code is {}", recCode);

		RecordTreeBuilder recordTreeBuilder = RecordTreeBuilder.create(recCode);
		recordTreeBuilder.addRecord(recCode, bean);
		String updateCode = complexFusion.fuseComplexus(
				recordSettings, recordTreeBuilder.build());
		IntegrationMsg updateMsg = buildMsg(updateCode);
		logger.info("[END] Integrate java bean.Record code is {}",
				updateMsg.getRecordCode());
		return updateMsg;
	}

	@Override
	public <T extends Updatable> Collection<IntegrationMsg> integrate(Collection<T> beans) {
		// The model code is taken from the first bean's class and used for every bean, so a mixed
		// collection is fused entirely under the first bean's model.
		if (beans == null || beans.isEmpty()) {
			return null;
		}
		Collection<IntegrationMsg> integrationMsgs = new ArrayList<IntegrationMsg>();
		Class<T> beanClass = (Class<T>) beans.iterator().next().getClass();
		RecordContext context = new RecordContext(
				LinkedRecordAdapter.getModelCode(beanClass));
		RecordSettingsImpl recordSettings = new RecordSettingsImpl(
				context);
		for (T bean : beans) {
			IntegrationMsg msg = integrateBean(recordSettings, bean.getRecordCode(),
					bean);
			integrationMsgs.add(msg);
		}
		return integrationMsgs;
	}


	/**
	 * This is the path IntegratingRecordBuilder.integrate uses; it returns null when the record
	 * belongs to another model.
	 */
	public IntegrationMsg integrate(ProRecord proRecord) {
		if (!recordContext.getModelCode().equals(proRecord.getModelCode())) {
			return null;
		}
		
		logger.info("[BEGIN] integrate record.Record code is {}.",
				proRecord.getRecordCode());
		RecordSettingsImpl recordSettings = new RecordSettingsImpl(
				recordContext);
		String resultCode = complexFusion.fuseProRecord(recordSettings, proRecord);
		IntegrationMsg updateMsg = buildMsg(resultCode);
		logger.info("[END] integrate record.Record code is {} completed.",
				proRecord.getRecordCode());
		return updateMsg;
	}
}
