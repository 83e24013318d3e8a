/*
 * Builds a ContextState for a fusion run from seven kinds of input: one entity or many, an
 * FGRecord, a ProRecord, a record complexus, a record code, or copy parameters. Most paths first
 * default the settings' user code to the input's model code. They then run the model's validator
 * function group and return null if it refuses. Next, a code-map builder produces the ModelSession
 * and a map from source record codes to session codes. Record and relation ops are derived against
 * that session and stored together with the code list and a lookup that registers the host. The
 * copy path assembles a new complexus of copied records and relations and passes it to the
 * complexus path. The record-code path loads a locked record instead and sets no operations.
 */
package com.renvavex.core.m.context.fusion;

import com.valnoza.query2.RecordWrapper;
import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.enun.MessageState;
import com.renvavex.carbon.fg.CopyParam;
import com.renvavex.carbon.fg.LockFuncGroup;
import com.renvavex.carbon.fg.ValidatorFuncGroup;
import com.renvavex.carbon.fg.ValidatorResult;
import com.renvavex.carbon.fg.ValidatorResultFactory;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.core.RecordFactory;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.relation.store.SerializableRelationStore;
import com.renvavex.core.ops.GuestRelationBuilder;
import com.renvavex.core.ops.OpsAssembler;
import com.renvavex.core.ops.RecordCopier;
import com.renvavex.core.funcgroup.RefuseValidatorResultFactory;
import com.renvavex.core.engine.support.code.CodeMapBuilder;
import com.renvavex.core.engine.support.code.StoreCodeMapBuilder;
import com.renvavex.core.loader.LoadRequest;
import com.renvavex.core.entity.fill.EntityRecordBuilder;
import com.renvavex.core.writer.StoreFactory;
import com.renvavex.core.lookup.DefaultRecordLookup;
import com.renvavex.core.lookup.EventType;
import com.renvavex.core.lookup.RecordLookup;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.funcgroup.FuncGroupLookup;
import com.renvavex.core.q.store.RecordStore;
import com.renvavex.core.q.store.RecordStoreImpl;
import com.renvavex.core.query3.RecordQueryRouter;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.relation.manager.ModelSession;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.complexus.ComplexusFactory;
import com.renvavex.core.source.store.RelationStore;
import com.renvavex.core.source.support.impl.ModelSessionImpl;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 实现多样性的融合入口方式的创建过程
 */
public class DefaultResultFactory implements ResultFactory {

	private static final Logger logger = LoggerFactory.getLogger(DefaultResultFactory.class);
	/**
	 * This is the only instance created here: the constructor is private, and getInstance returns
	 * this object.
	 */
	private static ResultFactory instance = new DefaultResultFactory();

	private DefaultResultFactory() {
	}

	public static ResultFactory getInstance() {
		return instance;
	}

	@Override
	public final ContextState create(RecordSettings cfg, Entity entity) {
		// A null entity yields null; otherwise the single entity is wrapped in a list and goes
		// through the list overload.
		if (entity == null)
			return null;
		return create(cfg, Arrays.asList(entity));
	}
	
	@Override
	public final ContextState create(RecordSettings cfg, List<Entity> entities) {
		// A null or empty list yields null.
		if (entities == null || entities.isEmpty())
			return null;

		// Only the first entity's model code is used to default the settings' user code.
		String modelCode = entities.get(0).getModelCode();
		ensureModelCode(cfg, modelCode);
		ContextState state = new ContextState();
		// EntityRecordBuilder converts the entities. Its source store supplies the host complexus
		// that is validated and copied, and its options supply the key lookup that is remapped
		// below.
		LoadRequest builder = new EntityRecordBuilder(cfg, entities, StoreFactory.TYPE_DEFAULT);
		RelationStore hostBuilder = builder.getSource();
		RecordLookup mapping = builder.getOptions();
		ComplexRecord newRecords = hostBuilder.getHostRecord()
				.getSource();

		// Each record code in the new complexus is validated in turn. The first refusal returns
		// null for the whole batch and leaves its messages in MessageContext.
		for (String code : newRecords.getRecordCodes()) {
			if (!runValidators(cfg, code, newRecords))
				return null; // 数据验证失败
		}

		// The builder yields the session and a map from each source record code to its session
		// code. The codes list follows the order of builder.getNames(), so the first name's mapped
		// code leads it; a name missing from the map adds a null entry.
		StoreCodeMapBuilder codeMapBuilder = new StoreCodeMapBuilder(cfg, hostBuilder.getHostRecord());
		ModelSession ctx = codeMapBuilder.getCodeGenerator();
		Map<String, String> mappingInfo = codeMapBuilder.getCodeByRecord();
		List<String> codes = new ArrayList<>();
		for (String code : builder.getNames()) {
			codes.add(mappingInfo.get(code));
		}

		// 重新更改映射关系
		mapping = mapping.remap(mappingInfo);
		
		// 创建融合所需要的操作数据和相关参数
		OpsAssembler operations = new OpsAssembler(cfg, hostBuilder, ctx.getRecordComplexus(), mappingInfo);

		// The state stores the lookup returned by remap over the session code map. Only the
		// assembler's relationOps store becomes the state's operation.
		RecordStore relationOps = operations.relationOps;
		state.setDataContext(ctx);
		state.setOperation(relationOps);
		state.setMapping(mapping);
		state.setCodes(codes);
		return state;
	}

	@Override
	public final ContextState create(RecordSettings cfg, FGRecord record) {
		if (record == null)
			return null;

		// The record is wrapped as a node and checked alone by validateRecord. buildState then
		// places it in a one-record session with no correlation.
		RecordNode node = ComplexusFactory.wrap(record);
		ensureModelCode(cfg, node.getModelCode());

		if (!validateRecord(cfg, node))
			return null;
		ContextState state = new ContextState();

		ModelSession ctx = buildState(cfg, node, null);
		
		// RecordCopier derives record ops from the source node against the session's host record;
		// these ops are the only content of the operation store.
		FGRecordOps oper = new RecordCopier(cfg, node, ctx.getRecordComplexus().getHostRecord()).result;
		RecordStoreImpl operation = new RecordStoreImpl();
		operation.putRecordOps(oper);
		List<String> codes = new ArrayList<>();
		// The codes list holds a single entry, the session's getModelCode value.
		codes.add(ctx.getModelCode());

		DefaultRecordLookup mapping = new DefaultRecordLookup();
		// The input record's own code is registered as RECORDHOST, rather than its session code.
		mapping.register(node.getRecordCode(), EventType.RECORDHOST);

		state.setCodes(codes);
		state.setDataContext(ctx);
		state.setOperation(operation);
		state.setMapping(mapping);
		return state;
	}

	@Override
	public final ContextState create(RecordSettings cfg, ProRecord record) {
		if (record == null)
			return null;

		// The steps match the FGRecord overload, except that the ProRecord itself is passed to
		// buildState as the correlation argument, so its relation data joins the one-record
		// complexus.
		RecordNode node = ComplexusFactory.wrap(record);
		ensureModelCode(cfg, node.getModelCode());

		if (!validateRecord(cfg, node))
			return null;
		ContextState state = new ContextState();

		ModelSession session = buildState(cfg, node, record);
		
		FGRecordOps oper = new RecordCopier(cfg, node, session.getRecordComplexus().getHostRecord()).result;
		
		RecordStoreImpl operation = new RecordStoreImpl();
		operation.putRecordOps(oper);
		
		List<String> codes = new ArrayList<>();
		codes.add(session.getModelCode());

		DefaultRecordLookup mapping = new DefaultRecordLookup();
		mapping.register(node.getRecordCode(), EventType.RECORDHOST);

		state.setCodes(codes);
		state.setDataContext(session);
		state.setOperation(operation);
		state.setMapping(mapping);
		return state;
	}

	@Override
	public final ContextState create(RecordSettings cfg, FGRecordComplexus cpx) {
		if (cpx == null)
			return null;

		ComplexRecord node = ComplexusFactory.wrap(cpx);
		ensureModelCode(cfg, node.getHostModelCode());

		// Only the host record group is validated; guest records in the complexus are not checked
		// here.
		if (!validateRecord(cfg, node.getHostRecordGroup()))
			return null;
		ContextState state = new ContextState();
		// CodeMapBuilder maps the complexus record codes to session codes. Both loops below find
		// session records and correlations through codeByRecord.
		CodeMapBuilder codeMapBuilder = new CodeMapBuilder(cfg, node);
		ModelSession ctx = codeMapBuilder.getCodeGenerator();

		Map<String, String> codeByRecord = codeMapBuilder.getCodeByRecord();
		RecordStoreImpl operation = new RecordStoreImpl();

		// Each source record group is copied against the session record at its mapped code, adding
		// one record-ops entry per group.
		node.getRecordGroups().forEach(e -> {
			FGRecordOps oper = new RecordCopier(cfg, e, ctx.getRecordComplexus().getRecord(codeByRecord.get(e.getRecordCode()))).result;
			operation.putRecordOps(oper);
		});

		// Relation ops are built only for correlations whose mapped code has a relation
		// correlation in the session; other correlations are skipped.
		node.getAllCorrelations().forEach(e -> {
			FGRelationCorrelation correlation = ctx.getRecordComplexus().getRelationCorrelation(codeByRecord.get(e.getRecordCode()));
			if (correlation != null) {
				RelationOps relationOper = new GuestRelationBuilder(e, correlation, codeByRecord).getOps();
				operation.putRelationOps(relationOper);
			}
		});

		// The session's getModelCode value goes first, followed by every other record code in the
		// session complexus. For example, with that value A and session codes B, A, C, the list
		// becomes A, B, C.
		List<String> codes = new ArrayList<>();
		codes.add(ctx.getModelCode());
		ctx.getRecordComplexus().getRecordCodes().forEach(e -> {
			if (!e.equals(ctx.getModelCode()))
				codes.add(e);
		});

		// Only the complexus host code is registered, as RECORDHOST.
		DefaultRecordLookup mapping = new DefaultRecordLookup();
		mapping.register(node.getHostCode(), EventType.RECORDHOST);

		state.setCodes(codes);
		state.setDataContext(ctx);
		state.setOperation(operation);
		state.setMapping(mapping);
		return state;
	}

	private static void ensureModelCode(RecordSettings cfg, String sourceModelCode) {
		// The user code is filled from the source model code only when it is unset, so an explicit
		// value wins. The passed settings object is changed in place.
		if (cfg.getUserCode() == null)
			cfg.setUserCode(sourceModelCode);
	}

	private boolean validateRecord(RecordSettings cfg, RecordNode sourceNode) {
		// The node is placed alone in a fresh complexus keyed by its own code, so the validator
		// sees only this record.
		RecordComplexusImpl newRecords = new RecordComplexusImpl(sourceNode.getRecordCode());
		newRecords.addRecordNode(sourceNode);
		return runValidators(cfg, sourceNode.getRecordCode(), newRecords);
	}

	private static boolean runValidators(RecordSettings ctx, String curRecordCode, ComplexRecord records) {
		// The validator is chosen by the model code of the record group being checked; if none is
		// registered, the record passes.
		String modelCode = records.getRecordGroup(curRecordCode).getModelCode();
		ValidatorFuncGroup validator = FuncGroupLookup.getValidatorFuncGroup(ctx, modelCode);
		if (validator == null)
			return true;
		// RefuseValidatorResultFactory collects what the validator reports for this record; a null
		// result counts as a pass.
		ValidatorResultFactory factory = new RefuseValidatorResultFactory(curRecordCode);
		validator.beforeValidate(ctx.newFuncGroupContext(), records.getProRecord(curRecordCode), records, factory);
		ValidatorResult result = factory.getValidatorResult();
		if (result == null)
			return true;
		List<Message> messages = result.getMessages();
		// Messages are added to the shared MessageContext, and the verdict then reads that
		// context's state, not the result object. Any state at or above REFUSE fails.
		if (messages != null)
			MessageContext.addMessages(messages);
		int compare = MessageContext.getState().compare(MessageState.REFUSE);
		if (compare >= 0)
			return false;
		return true;
	}

	/**
	 * The correlation may be null.
	 */
	private static ModelSession buildState(RecordSettings cfg, RecordNode sourceNode, FGRelationCorrelation correlation) {
		// Builds a one-record complexus, adds the optional correlation to it, and returns the
		// session made by CodeMapBuilder.
		String recordCode = sourceNode.getRecordCode();
		ComplexRecord records = new RecordComplexusImpl(recordCode);
		records.add(sourceNode);
		records.addCorrelation(correlation);
		CodeMapBuilder codeMapBuilder = new CodeMapBuilder(cfg, records);
		return codeMapBuilder.getCodeGenerator();
	}

	@Override
	public final ContextState create(RecordSettings cfg, String recordCode) {
		// A code that UidManager rejects yields null. Unlike the other paths, the user code is not
		// defaulted here: if it is missing, an error is logged and null is returned.
		if (UidManager.isBad(recordCode))
			return null;
		if (cfg.getUserCode() == null) {
			logger.error("No model code found，Please set the modelCode of HCFusionContext.");
			return null;
		}
		ContextState state = new ContextState();
		// The session is null when no locked record is found. The state is still returned in that
		// case, and its operation store is never set.
		ModelSession ctx = loadHostState(cfg, recordCode);
		state.setDataContext(ctx);
		List<String> codes = new ArrayList<>();
		codes.add(recordCode);
		state.setCodes(codes);
		DefaultRecordLookup mapping = new DefaultRecordLookup();
		// The code is registered as CODEHOST, not RECORDHOST as in the record-based paths.
		mapping.register(recordCode, EventType.CODEHOST);
		state.setMapping(mapping);
		return state;
	}

	private static ModelSession loadHostState(RecordSettings cfg, String recordCode) {

		// The lock type comes from the lock function group of the settings' user code and is
		// passed to the locked-record fetch.
		LockFuncGroup.LockType lockType = FuncGroupLookup.getLockFuncGroup(cfg, cfg.getUserCode()).getLockType();
		DatedRecordHolder recordHolder = RecordFactory.getLockedRecord(cfg.getUserCode(), recordCode, lockType);
		
		if(recordHolder==null)
			return null;
		
		// The persisted relation store is looked up by the holder's model code. The session
		// receives the record view and the store, and then removeRecord is called for the same
		// code.
		TrackingRelationStore persistOne = null;
		if (recordHolder != null)
			persistOne = RelationQueryFacade.findPersistOne(recordHolder.getModelCode(), recordCode);
		ModelSession thisState = new ModelSessionImpl();
		thisState.addView(recordHolder);
		thisState.addRecord(persistOne);
		thisState.removeRecord(recordCode);
		return thisState;
	}
	
	@Override
	public final ContextState create(RecordSettings cfg, CopyParam copyParam) {
		// The copy's model is the settings' user code, which must already be set. The new record
		// gets a fresh UID from that model, and that UID keys the new complexus.
		String modelCode = cfg.getUserCode();
		String newRecordId = UidManager.getUID(modelCode);
		ComplexRecord complexus = new RecordComplexusImpl(newRecordId);

		RecordNode record = buildCopiedRecord(modelCode, copyParam.getCode(), newRecordId, copyParam.getNewValueMap());
		// If the source record is missing, the whole copy returns null.
		if(record == null)
			return null;
		
		// 主记录
		complexus.add(record);

		if (copyParam.isCopyRelation()) {
			// 复制关联关系。可通过excludedRelationTypes排除掉不需要的关联关系
			Set<String> blackList = new HashSet<>();
			// The excluded types are copied into a new set because copyRelations adds link IDs to
			// it while recursing; the parameter's own collection is not changed.
			Set<Long> excludedRelationTypes = new HashSet<>();

			if (copyParam.getExcludedRelations() != null) {
				excludedRelationTypes.addAll(copyParam.getExcludedRelations());
			}

			copyRelations(modelCode, copyParam.getCode(), newRecordId, complexus, blackList, copyParam.isCopyOpp2One(), excludedRelationTypes);
		}

		// The assembled complexus goes through the complexus overload, which performs validation,
		// code mapping and operation building.
		return create(cfg, complexus);
	}
	
	/**
	 * Copies the relations of recordCode onto newRecordId, adds any copied one-cardinality guests
	 * to the complexus, and recurses into those guests.
	 */
	private void copyRelations(String modelCode, String recordCode, String newRecordId,
			ComplexRecord complexus, Set<String> blackList, boolean copyOpp2One,
			Set<Long> excludedRelationTypes) {
		// 防止复制死循环
		if (blackList.contains(recordCode))
			return;

		// The blacklist is shared across the whole recursion and is keyed by source record code
		// only.
		blackList.add(recordCode);
		
		// Holds the copy's relations under the new record ID. It is added to the complexus after
		// the loop, even when there are no relation types.
		SerializableRelationStore copiedStore = new SerializableRelationStore(modelCode, newRecordId);
		
		FGRelationCorrelation relationCorrelation = RelationQueryFacade.queryOne(modelCode, recordCode);
		
		Collection<Long> relationTypes = relationCorrelation.getRelationTypes();
		if (relationTypes != null) {
			MetadataFacade metadata = MetadataFacade.newFacade();
			relationTypes.forEach(relationType -> {
				// A type in the excluded set is skipped. The loop itself can add to that set, so
				// the check also covers IDs added by earlier iterations.
				if (excludedRelationTypes != null && excludedRelationTypes.contains(relationType))
					return;
				ItemView link = metadata.findLinkRecord(relationType);

				// Without link metadata, the copy points at the same guest records as the source.
				if (link == null) {
					Collection<String> guestCodes = relationCorrelation.getGuestRecordCodes(relationType);
					if (guestCodes != null) {
						guestCodes.forEach(guestCode -> {
							copiedStore.bindCode(relationType, guestCode);
						});
					}
				} else {
					// For links of cardinality ONE with copyOpp2One, each guest is copied under a new ID of
					// the link's left model and then recursed into.
					if (link.getCardinality() == Cardinality.ONE && copyOpp2One) {
						Collection<String> guestCodes = relationCorrelation.getGuestRecordCodes(relationType);
						guestCodes.forEach(guestCode -> {
							String newSonRecordId = UidManager.getUID(link.getLeftModelCode());
							RecordNode sonRecord = buildCopiedRecord(link.getLeftModelCode(), guestCode, newSonRecordId, null);
							if(sonRecord == null)
								return;
							complexus.add(sonRecord);
							copiedStore.bindCode(relationType, newSonRecordId);
							// Adding the link's ID to the shared excluded set makes any type with
							// that ID be skipped when it is reached later, whether in this loop or
							// in deeper calls. For example, if type 10's link has ID 20, a type 20
							// reached after 10 is skipped.
							excludedRelationTypes.add(link.getId());
							copyRelations(link.getLeftModelCode(), guestCode, newSonRecordId, complexus, blackList, copyOpp2One, excludedRelationTypes);
						});
					} else {
						// For other linked types, the copy keeps the same guest records, as in the
						// unlinked case.
						Collection<String> guestCodes = relationCorrelation.getGuestRecordCodes(relationType);
						for(String guestCode : guestCodes) {
							copiedStore.bindCode(relationType, guestCode);
						}
					}
				}
			});
		}
		complexus.addCorrelation(copiedStore);
	}

	private static RecordNode buildCopiedRecord(String modelCode, String recordCode, String newRecordId,
			Map<String, Object> newValues) {
		FGRecord originalRecord = RecordQueryRouter.queryRecord(modelCode, recordCode);
		
		// If the source record is not found, a warning is logged and null is returned.
		if(originalRecord == null) {
			if(logger.isWarnEnabled()) {
				logger.warn("Not found record {} of model {}", recordCode, modelCode);
			}
			return null;
		}
		
		RecordWrapper wraper = RecordWrapper.fromRecord(originalRecord);
		// The new ID is written to the field named abp0001 before the caller's values are applied.
		wraper.addValue("abp0001", newRecordId);
		if (newValues != null) {
			newValues.forEach((field, newValue) -> {
				// Entries with a null field name are skipped.
				if (field == null)
					return;
				// For a String value starting with $append$, every $append$ is replaced by the
				// source field's string value, or by an empty string when the source has none. For
				// example, a source value abc and a new value $append$-2 give abc-2.
				if (newValue != null && (newValue instanceof String) && newValue.toString().startsWith("$append$")) {
					final String tmpNewValue;
					if (originalRecord.getAttribute(field) != null)
						tmpNewValue = newValue.toString().replace("$append$", originalRecord.getAttribute(field).getString());
					else
						tmpNewValue = newValue.toString().replace("$append$", "");

					wraper.addValue(field, tmpNewValue);
				} else {
					// All other values, including null, are written as given.
					wraper.addValue(field, newValue);
				}
			});
		}
		return wraper.getRecord();
	}

}
