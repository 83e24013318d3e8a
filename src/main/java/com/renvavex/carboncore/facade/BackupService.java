/*
 * Takes backups of model records and then either writes them back or deletes them. To back up, it
 * queries each model's records and encodes each record, plus its relation correlation if present,
 * with PayloadCodec. These go into a RecordBackupBuilder keyed by record code, giving one
 * ModelFGRCBackup per model. To restore, it decodes those payloads into RecordImpl and
 * SerializableRelationStore objects and passes every model's records through one RecordBuilder to
 * the CarbonPanel record integration. To remove, it asks each model's integration to drop the
 * backed-up record codes and stops at the first unsuccessful result.
 */
package com.renvavex.carboncore.facade;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.RemoveDTO;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.record.builder.RecordBuilder;
import com.renvavex.carboncore.vo.FFRecordComplexusBackup;
import com.renvavex.carboncore.vo.ModelFGRCBackup;
import com.renvavex.core.RecordQueryDispatcher;
import com.renvavex.core.entity.RecordBackupBuilder;
import com.renvavex.core.metadata.runtime.MetadataContextHolder;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.relation.store.SerializableRelationStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 备份服务
 */
public class BackupService {

	private static final Logger log = LoggerFactory.getLogger(BackupService.class);

	/**
	 * 备份某个模型
	 *
	 * @param modelCode 模型代码
	 * @return 全备实例
	 */
	private static ModelFGRCBackup backupModel(String modelCode) {
		// A null model code gives a null backup, so backupModels maps that key to null.
		if (modelCode == null) {
			return null;
		}

		// Backs up every record code the dispatcher lists for the model, copied into a fresh
		// ArrayList before the query.
		return backupModelRecords(modelCode, new ArrayList<>(RecordQueryDispatcher.queryRecordCodes(modelCode)));
	}

	/**
	 * 按模型备份数据
	 *
	 * @param modelCodes 模型代码集合
	 * @return 全备实例
	 */
	public static Map<String, ModelFGRCBackup> backupModels(List<String> modelCodes) {
		// Both null and empty input give null rather than an empty map.
		if (modelCodes == null || modelCodes.isEmpty()) {
			return null;
		}

		Map<String, ModelFGRCBackup> backup = new HashMap<>();
		for (String modelCode : modelCodes) {
			// Models with no records still get a key, with a null value, because
			// backupModelRecords returns null for them.
			backup.put(modelCode, backupModel(modelCode));
		}

		return backup;
	}

	/**
	 * 备份某个单独记录
	 *
	 * @param modelCode  模型代码
	 * @param recordCode 记录编码
	 * @return 全备实例
	 */
	private static ModelFGRCBackup backupRecord(String modelCode, String recordCode) {
		FGRecord record = RecordQueryDispatcher.queryRecord(modelCode, recordCode);
		if (record == null) {
			return null;
		}

		// The builder is keyed by the model code stored on the fetched record, not by the
		// modelCode argument.
		RecordBackupBuilder builder = RecordBackupBuilder.create(record.getModelCode());
		writeRecord(builder, record);

		return builder.build().toModelFGRCBackup();
	}

	/**
	 * Adds one record, and its relation if one exists, to the builder, both under the record's
	 * code. integrateBackups later matches them by that same code.
	 */
	private static void writeRecord(RecordBackupBuilder builder, FGRecord record) {
		if (record == null) {
			return;
		}

		// The relation is looked up before anything is written, so a record with no correlation
		// gets only a record entry.
		FGRelationCorrelation fgRelation = RelationQueryFacade.queryOneWrapped(record.getModelCode(), record.getRecordCode());

		// Payloads are the record's serialize() output passed through PayloadCodec.encodeString.
		// integrateBackups reverses this with decodeToString followed by deserialize.
		builder.addRecord(record.getRecordCode(), PayloadCodec.encodeString(record.serialize()));
		if (fgRelation != null) {
			builder.addRelation(record.getRecordCode(), PayloadCodec.encodeString(fgRelation.serialize()));
		}
	}

	/**
	 * 备份某个模型
	 *
	 * @param modelCode   模型code
	 * @param recordCodes 需要备份的记录集合
	 * @return 全备实例
	 */
	private static ModelFGRCBackup backupModelRecords(String modelCode, List<String> recordCodes) {
		log.info("[BEGIN] backup of model {}.", modelCode);

		List<FGRecord> records = RecordQueryDispatcher.queryRecordsByCodes(modelCode, recordCodes);
		// An empty query result returns null before the END log line, so only the BEGIN line is
		// logged for such a model.
		if (records == null || records.isEmpty()) {
			return null;
		}

		RecordBackupBuilder builder = RecordBackupBuilder.create(modelCode);
		for (FGRecord record : records) {
			// Null entries in the query result are skipped inside writeRecord.
			writeRecord(builder, record);
		}

		ModelFGRCBackup modelFGRCBackup = builder.build().toModelFGRCBackup();

		log.info("[END] backup of model {}.", modelCode);

		return modelFGRCBackup;
	}

	/**
	 * 备份部分或所有记录
	 *
	 * @param modelRecordMap 按模型备份的记录
	 * @return 备份结果
	 */
	public static Map<String, ModelFGRCBackup> backupRecordsByModel(Map<String, List<String>> modelRecordMap) {
		// An empty map gives null. Otherwise every key gets an entry, which may be null when none
		// of its listed codes is found.
		if (modelRecordMap.isEmpty()) {
			return null;
		}

		Map<String, ModelFGRCBackup> modelFGRCBackupMap = new HashMap<>();
		for (String modelCode : modelRecordMap.keySet()) {
			ModelFGRCBackup modelBackup = backupModelRecords(modelCode, modelRecordMap.get(modelCode));
			modelFGRCBackupMap.put(modelCode, modelBackup);
		}

		return modelFGRCBackupMap;
	}

	/**
	 * 按模型集成备份
	 *
	 * @param backupMap 集成备份数据
	 * @return 集成备份结果
	 */
	public static IntegrationMsg integrateBackups(Map<String, ModelFGRCBackup> backupMap) {
		// Null or empty input returns null without calling integrate.
		if (backupMap == null || backupMap.isEmpty()) {
			return null;
		}

		log.info("[BEGIN] integrate backup pretreatment.");

		// 转换
		List<String> modelLoops = null;
		List<String> modelItems = new ArrayList<>(backupMap.keySet());

		List<FGRecord> fgRecords = new ArrayList<>();
		Map<String, FGRelationCorrelation> relationMaps = new HashMap<>();

		// Records from all models are gathered into one list and one relation map, so they are
		// integrated together in a single call.
		for (String item : modelItems) {
			ModelFGRCBackup backup = backupMap.get(item);
			if (backup == null) {
				continue;
			}

			// The wrapper exposes the record codes and the two code-to-bytes maps taken from the
			// stored backup.
			FFRecordComplexusBackup ffRecordBackup = new FFRecordComplexusBackup(backup);
			List<String> recordCodes = ffRecordBackup.getRecordCodes();
			Map<String, byte[]> mapRecordLoops = ffRecordBackup.getRecordMap();
			Map<String, byte[]> mapRelationLoops = ffRecordBackup.getRelationMap();

			// A backup with no record codes adds nothing. If every backup is like this, integrate
			// receives an empty list and returns null.
			if (recordCodes == null || recordCodes.isEmpty()) {
				continue;
			}

			for (String code : recordCodes) {
				// Handle record
				byte[] recordSerialize = mapRecordLoops.get(code);
				// A code listed without a record payload is skipped, and so is its relation.
				if (recordSerialize == null) {
					continue;
				}

				// Each payload is turned back into a fresh RecordImpl. The relation below becomes
				// a SerializableRelationStore.
				FGRecord fgRecord = new RecordImpl();
				fgRecord.deserialize(PayloadCodec.decodeToString(recordSerialize));
				fgRecords.add(fgRecord);

				// Relations are optional; a record with none gets no entry, and integrate then
				// passes null for it.
				if (mapRelationLoops != null) {
					// Handle relation
					byte[] relationSerialize = mapRelationLoops.get(code);
					if (relationSerialize != null) {
						FGRelationCorrelation fgRelation = new SerializableRelationStore();
						fgRelation.deserialize(PayloadCodec.decodeToString(relationSerialize));
						// The key is the record code from the code list, which integrate then
						// looks up using each record's getRecordCode().
						relationMaps.put(code, fgRelation);
					}
				}
			}
		}

		log.info("[END] integrate backup pretreatment.");

		return integrate(fgRecords, relationMaps);
	}

	/**
	 * 按模型集成备份
	 *
	 * @param tenantId  所属租户
	 * @param backupMap 集成备份数据
	 * @return 集成备份结果
	 */
	private static IntegrationMsg pretreatAndIntegrate(List<String> tenantId, Map<String, ModelFGRCBackup> backupMap) {
		// Performs the same decoding as integrateBackups. The tenantId argument is not read
		// anywhere in the body.
		if (backupMap == null || backupMap.isEmpty()) {
			return null;
		}

		log.info("[BEGIN] integrate backup pretreatment.");

		// 转换
		List<String> modelLoops = null;
		List<String> modelItems = new ArrayList<>(backupMap.keySet());

		List<FGRecord> fgRecords = new ArrayList<>();
		Map<String, FGRelationCorrelation> relationMaps = new HashMap<>();

		for (String item : modelItems) {
			ModelFGRCBackup backup = backupMap.get(item);
			if (backup == null) {
				continue;
			}

			FFRecordComplexusBackup ffRecordBackup = new FFRecordComplexusBackup(backup);
			List<String> recordCodes = ffRecordBackup.getRecordCodes();
			Map<String, byte[]> mapRecordLoops = ffRecordBackup.getRecordMap();
			Map<String, byte[]> mapRelationLoops = ffRecordBackup.getRelationMap();

			if (recordCodes == null || recordCodes.isEmpty()) {
				continue;
			}

			for (String code : recordCodes) {
				// Handle record
				byte[] recordSerialize = mapRecordLoops.get(code);
				if (recordSerialize == null) {
					continue;
				}

				FGRecord fgRecord = new RecordImpl();

				fgRecord.deserialize(PayloadCodec.decodeToString(recordSerialize));
				fgRecords.add(fgRecord);

				if (mapRelationLoops != null) {
					// Handle relation
					byte[] relationSerialize = mapRelationLoops.get(code);
					if (relationSerialize != null) {
						FGRelationCorrelation fgRelation = new SerializableRelationStore();
						fgRelation.deserialize(PayloadCodec.decodeToString(relationSerialize));
						relationMaps.put(code, fgRelation);
					}
				}
			}
		}

		log.info("[END] integrate backup pretreatment.");

		// Like integrateBackups, records with no relation entry are passed to integrate with a
		// null relation.
		return integrate(fgRecords, relationMaps);
	}

	/**
	 * Integrate backup
	 *
	 * @param records         备份记录
	 * @param fgRelationCodes 记录关系
	 * @return 集成备份结果
	 */
	private static IntegrationMsg integrate(List<FGRecord> records, Map<String, FGRelationCorrelation> fgRelationCodes) {
		log.info("[BEGIN] Integrate backup.");

		// An empty list means there is nothing to integrate, so it returns null after a warning.
		if (records.isEmpty()) {
			log.warn("[END] Integrate backup. No backup data found.");
			return null;
		}

		RecordBuilder bk = RecordBuilder.create();
		for (FGRecord item : records) {
			bk.addRecord(item);
			// Each record is added together with its relation looked up by record code, so records
			// and relations are added in matching order.
			bk.addRelation(fgRelationCodes.get(item.getRecordCode()));
		}

		// One context serves the whole batch and is keyed by the first record's model code. With
		// several models, their order comes from the backup map's key order.
		RecordContext context = new RecordContext(records.iterator().next().getModelCode());
		// The backup flag marks this integration as a restore from backup data.
		context.setBackup(true);
		IntegrationMsg integrationMsg = CarbonPanel.getRecordIntegration(context).integrate(bk.build());

		log.info("[END] Integrate backup.");

		return integrationMsg;
	}

	/**
	 * Integrate model backup
	 *
	 * @param backup 备份信息
	 * @return 集成备份结果
	 */
	private static IntegrationMsg integrateModelBackup(ModelFGRCBackup backup) {
		// Wraps a single backup in a one-entry map keyed by its own model code so it goes through
		// integrateBackups.
		Map<String, ModelFGRCBackup> mapBackup = new HashMap<>();
		mapBackup.put(backup.getModelCode(), backup);

		return integrateBackups(mapBackup);
	}

	/**
	 * Remove backup data
	 *
	 * @param backup 备份信息
	 * @return 移除结果
	 */
	private static IntegrationMsg removeModelBackup(ModelFGRCBackup backup) {
		// Same wrapping as integrateModelBackup, but the map goes to the removal path.
		Map<String, ModelFGRCBackup> mapBackup = new HashMap<>();
		mapBackup.put(backup.getModelCode(), backup);

		return removeBackups(mapBackup);
	}

	/**
	 * Remove backup data
	 *
	 * @param backupMap 需要移除的备份数据
	 * @return 移除结果
	 */
	public static IntegrationMsg removeBackups(Map<String, ModelFGRCBackup> backupMap) {
		// Passes null for the tenant list. removeRecords does not read that parameter.
		return removeRecords(null, backupMap);
	}

	/**
	 * Remove records
	 *
	 * @param tenantIds 需要移除的租户列表
	 * @param backupMap 需要移除的模型记录
	 * @return 移除结果
	 */
	private static IntegrationMsg removeRecords(List<String> tenantIds, Map<String, ModelFGRCBackup> backupMap) {
		// Null or empty input returns null, and so does a map whose values are all null.
		if (backupMap == null || backupMap.isEmpty()) {
			return null;
		}

		// Backup pretreatment

		log.info("[BEGIN] remove backup pretreatment.");

		// 转换
		List<String> modelLoops = null;
		List<String> modelItems = new ArrayList<>(backupMap.keySet());

		// The current tenant id from the context holder becomes the first RemoveDTO argument,
		// together with a fixed reason text.
		String userId = MetadataContextHolder.getTenantId();
		String reason = "Remove backup";

		IntegrationMsg integrationMsg = null;

		for (String item : modelItems) {
			ModelFGRCBackup backup = backupMap.get(item);
			if (backup == null) {
				continue;
			}

			// Only the record codes are taken from the backup. The integration for each model,
			// looked up by its map key, removes them.
			FFRecordComplexusBackup ffRecordBackup = new FFRecordComplexusBackup(backup);

			// Remove backup data
			integrationMsg = CarbonPanel.getRecordIntegration(item)
					.remove(new RemoveDTO(userId, ffRecordBackup.getRecordCodes(), reason));
			// Stops at the first model whose removal is unsuccessful and returns that result,
			// leaving later models untouched.
			if (!integrationMsg.success()) {
				return integrationMsg;
			}
		}

		log.info("[END] remove backup.");

		// The returned message is the result from the last model processed.
		return integrationMsg;
	}
}
