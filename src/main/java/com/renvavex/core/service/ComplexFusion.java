/*
 * Fuses records from several kinds of input into stored records. Each entry point builds a
 * ContextState from its input, wraps it in FusionImprover, and passes the result collector to
 * fuseWithState. There, fuseHost checks that the host record passed validation and that
 * MessageContext is not REFUSE or SYSERROR. fuseHostRecords then hands the passed records, their
 * relations and the removals to the blessor. saveEntity uses RecordOpsBuilder instead.
 * saveRelation bypasses the collector and saves only relation changes.
 */
package com.renvavex.core.service;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityRelation;
import com.renvavex.carbon.enun.MessageState;
import com.renvavex.carbon.fg.CopyParam;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.query.serial.RelationDeltaSet;
import com.renvavex.core.query.transform.RelationTransformUtil;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.relation.store.RelationRecord;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.result.RecordResultCollector;
import com.renvavex.core.result.ResultContext;
import com.renvavex.core.m.context.ContextProvider;
import com.renvavex.core.improve.FusionImprover;
import com.renvavex.core.improve.RecordOpsBuilder;
import com.renvavex.core.m.context.fusion.ContextState;
import com.renvavex.core.m.context.fusion.DefaultResultFactory;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.meta.RecordRemoveInfo;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.relation.HRelationStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 档案融合服务。
 */
@Service("ComplexFusion")
public class ComplexFusion extends AbstractFusion {

	private static Logger logger = LoggerFactory.getLogger(ComplexFusion.class);

	public ComplexFusion() {
		super();
	}

	/**
	 * MessageContext is shared state set during context creation, so it is checked before the null
	 * context.
	 */
	private String fuseEntity(RecordSettings settings, Entity trunk) {
		ContextState context = DefaultResultFactory.getInstance().create(settings, trunk);
		if (!MessageState.SUCCESS.equals(MessageContext.getState())) {
			return null;
		}
		if (context == null) {
			return null;
		}
		FusionImprover container = new FusionImprover(settings, context);
		return this.fuseResult(settings, container);
	}

	/**
	 * 融合一组实体，返回主档案编码。
	 */
	public final String fuseEntities(RecordSettings settings, List<Entity> trunk) {
		// Same flow as fuseEntity, but the whole entity list goes into a single context.
		ContextState context = DefaultResultFactory.getInstance().create(settings, trunk);
		if (!MessageState.SUCCESS.equals(MessageContext.getState())) {
			return null;
		}
		if (context == null) {
			return null;
		}
		FusionImprover container = new FusionImprover(settings, context);
		return this.fuseResult(settings, container);
	}

	/**
	 * 保存实体的改动。
	 *
	 * @return 返回主档案编码
	 */
	public final String saveEntity(RecordSettings settings, Entity entity) {
		// Unlike the other entry points, this path does not check MessageContext or create a
		// ContextState first.
		ResultContext change = ComplexFusion.newEntityChange(settings, entity);
		RecordOpsBuilder container = new RecordOpsBuilder(change);
		return this.fuseResult(settings, container);
	}

	/**
	 * 按档案编码融合档案，上下文中必须设置 modelCode。
	 */
	public final String fuseByCode(RecordSettings settings, String code) {
		// A missing model code throws a CoreException rather than returning null.
		if (settings.getModelCode() == null) {
			throw new CoreException("请在上下文中设置正确的modelCode");
		}
		ContextState context = DefaultResultFactory.getInstance().create(settings, code);
		if (context == null) {
			return null;
		}
		FusionImprover container = new FusionImprover(settings, context);
		// When validation fails, the code that was passed in is returned unchanged.
		return this.fuseWithState(settings, code, container.getContext());
	}

	/**
	 * @param settings 数据提交的配置。
	 * @param copyParam 复制档案的DTO实体数据。
	 * @return 返回复制后的档案编号。
	 */
	public final String copyRecord(RecordSettings settings, CopyParam copyParam) {
		if (settings.getModelCode() == null) {
			throw new CoreException("请在上下文中设置正确的modelCode");
		}
		ContextState context = DefaultResultFactory.getInstance().create(settings, copyParam);
		if (context == null) {
			return null;
		}
		FusionImprover container = new FusionImprover(settings, context);
		// The code returned on a failure path is the one from copyParam, not the code of the new
		// copy.
		return this.fuseWithState(settings, copyParam.getCode(), container.getContext());
	}

	/**
	 * The result depends on the failures. With failures, the incoming code comes back (for example
	 * "A" stays "A"). Without failures, the result is whatever fuseHost returns, which is null
	 * when the host is refused.
	 */
	private String fuseWithState(RecordSettings settings, String code, RecordResultCollector container) {
		if (container == null) {
			return null;
		}
		if (container.hasNoFailures()) {
			code = this.fuseHost(settings, container);
		}
		return code;
	}

	/**
	 * @param record 传入的数据。
	 * @return 对应的主表数据的唯一码。
	 */
	public final String fuseRecord(RecordSettings settings, FGRecord record) {
		ContextState context = DefaultResultFactory.getInstance().create(settings, record);
		if (context == null) {
			return null;
		}
		FusionImprover container = new FusionImprover(settings, context);
		return this.fuseWithState(settings, record.getRecordCode(), container.getContext());
	}

	public final String fuseProRecord(RecordSettings settings, ProRecord record) {

		// The cast picks the FGRecord overload of create.
		ContextState context = DefaultResultFactory.getInstance().create(settings, (FGRecord)record);
		if (context == null) {
			return null;
		}
		FusionImprover container = new FusionImprover(settings, context);
		return this.fuseWithState(settings, record.getRecordCode(), container.getContext());
	}

	public final String saveRelation(RecordSettings settings, EntityRelation relation) {
		// 档案编码与模型编码
		String recordCode = relation.getRecordCode();

		// 建立档案关系的改动集合
		RelationDeltaSet relationDeltaSet = new RelationDeltaSet(relation.getModelCode(), recordCode);

		// 将新加的关系放入计算中。
		relation.getAddedRelationMap().forEach((r, l) -> l.forEach(id -> relationDeltaSet.addRelation(new RelationRecord(recordCode, r, id))));
		// 移除掉需要删除的关系
		relation.getRemovedRelationMap().forEach((r, l) -> l.forEach(id -> relationDeltaSet.removeRelation(new RelationRecord(recordCode, r, id))));

		// 提交档案数据存档。
		super.bless(settings, RelationTransformUtil.buildRelation(relationDeltaSet, RelationQueryFacade.findPersistOne(relation.getModelCode(), recordCode)));
		return recordCode;
	}

	private static ResultContext newEntityChange(RecordSettings conf, Entity entity) {
		ResultContext entityChange = new ResultContext();
		entityChange.setEntity(entity);
		entityChange.setDetail(conf);
		return entityChange;
	}

	/**
	 * Returns null when the collector, its store or its host code is missing. Otherwise the host
	 * code becomes the fallback result.
	 */
	private String fuseResult(RecordSettings settings, ContextProvider container) {

		/* 不为空则继续，否则返回null */
		RecordResultCollector context = container.getContext();
		if (context == null || context.getContext() == null) {
			return null;
		}
		if (context.getContext().getHostCode() == null) {
			return null;
		}

		return this.fuseWithState(settings, context.getContext().getHostCode(), context);
	}

	private String fuseHost(RecordSettings settings, RecordResultCollector result) {
		String code = null;
		if (result == null) {
			return null;
		}

		/* 首先检验档案本体是否真的有必要被创建，或者可以被创建 */
		if ((!result.isRecordPassed(result.getContext().getHostCode())) || (MessageContext.getState() == MessageState.REFUSE) || (MessageContext.getState() == MessageState.SYSERROR)) {
			MessageContext.updateState(MessageState.REFUSE);
		} else {
			code = this.fuseHostRecords(settings, result);
		}

		return code;
	}

	/* 保存结果 */
	@SuppressWarnings("unchecked")
	private <T extends RelationDescriptor & RelationCorrelation> String fuseHostRecords(RecordSettings RecordSettings,
																		  RecordResultCollector container) {

		HRelationStore context = container.getContext();
		Collection recordlist = new ArrayList<>();
		Collection relationlist = new ArrayList<>();
		List<RecordRemoveDTO> relationRemoveList = new ArrayList<>();

		/*
		 * 准备通过检验的档案数据及其关系
		 */
		for (String refcode : (Collection<String>) context.getRecordCodes()) {

			/* 只加入通过检验的档案 */
			if (container.isRecordPassed(refcode)) {
				recordlist.add((DatedRecordHolder) context.getRecordGroup(refcode));
				TrackingRelationStore relation = context.getCorrelationByCode(refcode);
				if (relation != null) {
					relationlist.add(relation);
				}
			}
		}

		// Only the values of the removal map are used. The keys are ignored.
		container.getRemoveRecords().forEach((dx, dto) -> relationRemoveList.add(dto));
		this.god.bless(RecordSettings, recordlist, relationlist, RecordRemoveInfo.fromDTOs(relationRemoveList));
		// The host code is returned after the save, and that code has already passed validation in
		// fuseHost.
		return context.getHostCode();
	}

	public final String fuseComplexus(RecordSettings settings, FGRecordComplexus complexus) {
		ContextState context = DefaultResultFactory.getInstance().create(settings, complexus);
		if (context == null) {
			return null;
		}
		FusionImprover container = new FusionImprover(settings, context);
		return this.fuseWithState(settings, complexus.getHostCode(), container.getContext());
	}
}
