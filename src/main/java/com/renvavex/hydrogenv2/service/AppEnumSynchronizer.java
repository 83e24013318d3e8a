/*
 * Reads and writes a two-level tree of NodeInfo entries stored as records of type abcbe2063.
 * getEntries finds top-level codes by three fixed attribute values. For each code it queries the
 * records related to it as guest through relation type 168170065098481667 and converts them to
 * NodeInfo. setEntries stages a write for every parent and child in the given map, links children
 * to their parent, and flags stored records that are missing from the map. It then commits
 * everything in one integrate() call.
 */
package com.renvavex.hydrogenv2.service;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.fg.ops.OpsComplexusIntegrateFactory;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.RecordQueryProConJunctionFactory;
import com.renvavex.carboncore.metadata.MetadataHolder;
import com.renvavex.carboncore.model2.NodeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppEnumSynchronizer implements MetadataHolder {
	private static Logger logger = LoggerFactory.getLogger(AppEnumSynchronizer.class);
	/**
	 * Returns a flat collection with no deduplication, so a record related to two top-level codes
	 * appears once per code.
	 */
	@Override
	public final Collection<NodeInfo> getEntries() {
		RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("abcbe2063");
		RecordQueryProConJunctionFactory iqueryFactory = queryFactory.getProConJunctionFactory();
		iqueryFactory.addEqual("abcb2069", 168172667848663040l);
		// The abcb2072 value matches what setEntries writes on parents only, and the abcb2074
		// value is the one setEntries writes on every saved record, so children and records
		// flagged as absent are not taken as top-level codes.
		iqueryFactory.addEqual("abcb2074", 176907156007460864l);
		iqueryFactory.addEqual("abcb2072", 169279981284532224l);
		List<String> queryCodes = queryFactory.queryCodes();
		Collection<NodeInfo> nodes = new ArrayList<NodeInfo>();

		if(queryCodes!= null){
			for(String recordCode: queryCodes){
				// A separate factory per parent keeps this query's criteria apart from the outer
				// query and from other iterations.
				RecordQueryFactory factory = CarbonPanel.getRecordQueryFactory("abcbe2063");
				RecordQueryProConJunctionFactory iqf = factory.getProConJunctionFactory();
				iqf.addEqual("abcb2074", 176907156007460864l);
				List<String> codes = new ArrayList<String>();
				codes.add(recordCode);
				List<Long> rts = new ArrayList<Long>();
				rts.add(168170065098481667l);
				iqf.getRelationCriterionFactory("abcbe2063").setInGuestCodes(codes).setInRelationTypes(rts);
				List<FGRecord> records = factory.queryRecords();
				if(records!= null){
					for(FGRecord record: records){
						NodeInfo node = null;
						final String code = record.getRecordCode();
						String nodeName = record.getString("abcb2065");
						Long pId = record.getLong("abcb2069");
						// Records without an abcb2069 value produce no NodeInfo.
						if(pId != null){
							String sortRec = record.getString("abcb2066");
							Long sort = Long.valueOf(1l);
							// Sort is 1 when abcb2066 is null or empty; a non-numeric value makes
							// parseLong throw and ends the whole call.
							if(sortRec!=null && !sortRec.isEmpty()){
								sort = Long.valueOf(Long.parseLong(sortRec));
							}
							String path = record.getString("abcb2067");
							String tags = record.getString("abcb2068");
							String[] tagarr = new String[]{};
							// With both separators the ";" split wins: "a,b;c" gives ["a,b", "c"].
							// With neither, "a" gives ["a"].
							if(tags!=null && !tags.isEmpty()){
								tagarr = new String[]{tags};
								if(tags.contains(",")){
									tagarr = tags.split(",");
								}
								if(tags.contains(";")){
									tagarr = tags.split(";");
								}
							}
							// Both codes must parse as long, e.g. record "42" found under code "7"
							// passes 42 and 7.
							node = new NodeInfo(Long.parseLong(code), Long.parseLong(recordCode), nodeName, sort, path, tagarr);
							nodes.add(node);
						}
					}
				}
			}
		}

		return nodes;
	}

	/**
	 * Only the factory lookup is wrapped, and its RuntimeException becomes a message asking to
	 * install the template. queryCodes starts as all stored codes with the fixed abcb2069 value,
	 * and each code written below is removed from it, so what remains are stored records absent
	 * from entries.
	 */
	@Override
	public final void setEntries(Map<NodeInfo, Collection<NodeInfo>> entries) {
		RecordQueryFactory queryFactory = null;
		try{
			queryFactory = CarbonPanel.getRecordQueryFactory("abcbe2063");
		}catch(RuntimeException e){
			throw new RuntimeException("Please install 'Application Enum' in the template market and republish it");
		}
		RecordQueryProConJunctionFactory iqueryFactory = queryFactory.getProConJunctionFactory();
		iqueryFactory.addEqual("abcb2069", 168172667848663040l);
		List<String> queryCodes = queryFactory.queryCodes();

		Iterator<Map.Entry<NodeInfo, Collection<NodeInfo>>> iterator = entries.entrySet().iterator();
		OpsComplexusIntegrateFactory integrate = CarbonPanel.getOpsComplexusIntegrateFactory();
		while (iterator.hasNext()) {
			Map.Entry<NodeInfo, Collection<NodeInfo>> next = iterator.next();
			NodeInfo father = next.getKey();
			final Long fatherId = father.getId();
			String fatherCode = String.valueOf(fatherId);
			if(queryCodes.contains(fatherCode))
				queryCodes.remove(fatherCode);
			ProRecordOpsBuilder recordOpsBuilder = integrate.getProRecordOpsBuilder("abcbe2063", fatherId.toString());
			recordOpsBuilder.putAttribute("abcb2065", father.getName());
			recordOpsBuilder.putAttribute("abcb2068", father.getTags());
			recordOpsBuilder.putAttribute("abcb2066", father.getSortOrder());
			// Parents get abcb2072 = 169279981284532224 and children get 169280022086721536;
			// getEntries filters on the parent value.
			recordOpsBuilder.putAttribute("abcb2069", 168172667848663040l);
			recordOpsBuilder.putAttribute("abcb2072", 169279981284532224l);
			recordOpsBuilder.putAttribute("abcb2067", father.getPath());
			recordOpsBuilder.putAttribute("abcb2074", 176907156007460864l);

			Collection<NodeInfo> children = next.getValue();
			for (NodeInfo child : children) {
				String tCode = child.getId() + "";
				if(queryCodes.contains(tCode))
					queryCodes.remove(tCode);
				ProRecordOpsBuilder childRecordOpsBuilder = integrate.getProRecordOpsBuilder("abcbe2063",
						tCode);
				childRecordOpsBuilder.putAttribute("abcb2065", child.getName());
				childRecordOpsBuilder.putAttribute("abcb2068", child.getTags());
				childRecordOpsBuilder.putAttribute("abcb2066", child.getSortOrder());
				childRecordOpsBuilder.putAttribute("abcb2069", 168172667848663040l);
				childRecordOpsBuilder.putAttribute("abcb2072", 169280022086721536l);
				childRecordOpsBuilder.putAttribute("abcb2067", child.getPath());
				childRecordOpsBuilder.putAttribute("abcb2074", 176907156007460864l);

				// The relation is staged on the parent's builder, pointing at the child's code.
				recordOpsBuilder.addRelation(168170065098481666l, tCode);
			}
		}
		// Leftover codes are not deleted; their abcb2074 becomes 176907181777264640, which both
		// getEntries queries exclude.
		if(!queryCodes.isEmpty()){
			for(String code: queryCodes){
				ProRecordOpsBuilder builder = integrate.getProRecordOpsBuilder("abcbe2063", code);
				builder.putAttribute("abcb2074", 176907181777264640l);
			}
		}
		// A null or failed result is only logged, and the caller gets no exception.
		IntegrationMsg integrationMsg = integrate.integrate();
		if (integrationMsg == null || !integrationMsg.success()) {
			logger.error("加载可编辑的应用枚举失败！");
		}
	}

}
