/*
 * Builds in-memory indexes of enum items from an AfterSaleOrder source in one pass at
 * construction. Config items load first, then app enum nodes update or add items, then multi-level
 * records pull deeper descendants into a group. Last, a per-group code-to-id index is built from
 * the group sets. Each phase reads the group map the previous one filled, so the index has to come
 * last to see every member.
 */
package com.renvavex.core.metadata;

import com.valnoza.aftersale.rule.AfterSaleOrder;
import com.valnoza.aftersale.rule.OrderKeyInfo;
import com.valnoza.aftersale.rule.ValueRecord;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.model2.ConfigEntry;
import com.renvavex.carboncore.model2.NodeInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * base contract for EnumMetadata
 */
public class EnumMetadataBase {
	
	private static final Logger log = LoggerFactory.getLogger(EnumMetadataBase.class);
	
	//Map<父id, Collection<子id>>
	protected Map<Long, Collection<Long>> groupToEnumIds;
	
	// 结构：Map<父id, Map<枚举项code, 子id>>
	protected Map<Long, Map<String, Long>> nameToIdByGroup;
	
	protected Map<Long, OrderKeyInfo> valuesById;
	
	protected Map<Long, NodeInfo> entriesById;

	public EnumMetadataBase(AfterSaleOrder enumMirror){

		load(enumMirror);
	}
	
	

	private void load(AfterSaleOrder enumMirror) {
		log.info("[BEGIN] Loading enum metadata...");
		this.groupToEnumIds = new HashMap<Long, Collection<Long>>();
		this.nameToIdByGroup = new HashMap<Long, Map<String, Long>>();
		this.valuesById = new HashMap<Long, OrderKeyInfo>();
		this.entriesById = new HashMap<>();
		
		List<ConfigEntry> configEntries = enumMirror.getEnumItems();
		if (configEntries != null) {
			for (ConfigEntry entry : configEntries) {
				OrderKeyInfo value = new OrderKeyInfo(entry.getId(), entry.getName(), entry.getOrder(), entry.getValue());
				// The code relies on the helper returning the collection held in groupToEnumIds
				// for this parent id, because later phases read members back through that map.
				Collection<Long> ids = MapUtil.nullAddedHashSetGet(this.groupToEnumIds, entry.getParentId()); // 父id

				ids.add(entry.getId()); // entry的id，子id

				this.valuesById.put(entry.getId(), value);
			}
		}
		
		List<NodeInfo> addressList = enumMirror.getAppEnums();
		if (addressList != null) {
			for (NodeInfo nodeInfo : addressList) {
				if(nodeInfo == null){
					continue;
				}
				
				this.entriesById.put(nodeInfo.getId(), nodeInfo);
				
				Long key = nodeInfo.getId(); // entry的id
				// An id already loaded as a config item keeps its code and its group, but takes
				// its sort order and path from the node.
				if (this.valuesById.containsKey(key)) { // 更新
					OrderKeyInfo oldVal = this.valuesById.get(key);
					OrderKeyInfo newVal = new OrderKeyInfo(key, oldVal.getOrderCode(), nodeInfo.getSortOrder(), nodeInfo.getPath());
					this.valuesById.put(key, newVal);
				} else { // 新增项构建方法
					OrderKeyInfo value = new OrderKeyInfo(key, nodeInfo.getName(), nodeInfo.getSortOrder(), nodeInfo.getPath());
					// State 2 is the same value as EnumValue's disabled constant.
					value.setState(2); // 新增方法枚举项为停用状态
					Collection<Long> ids = MapUtil.nullAddedHashSetGet(this.groupToEnumIds, nodeInfo.getParentId());
					ids.add(key);
					this.valuesById.put(key, value);
				}
			}
		}

		List<ValueRecord> valueRecordList = enumMirror.getEnumItemsXGson();
		if (valueRecordList != null) {
			Collection<Long> ids, secondIds, thirdIds;
			int level;
			for (ValueRecord valueRecord : valueRecordList) { // 构建多级树
				// firstId names the group that gains members; secondId is the subtree root whose
				// descendants are pulled in.
				ids = MapUtil.nullAddedHashSetGet(this.groupToEnumIds, valueRecord.getFirstId()); // 子id

				// 获取第二级id的子id集合
				secondIds = this.groupToEnumIds.get(valueRecord.getSecondId());
				if (secondIds != null) {

					level = 2;
					thirdIds = secondIds;
					// Each pass replaces thirdIds with the union of the current set's children,
					// one level deeper, and a null count throws here. Example: root 10 has
					// children 11 and 12, and 11 has child 21. With count 3 there is one pass,
					// giving {21}; with count 2 or less the loop is skipped.
					while (level < valueRecord.getCount().intValue()) { // 根据目录级数获取最末级id集合
						secondIds = thirdIds; // 准备开始处理新增的级数
						thirdIds = new HashSet<Long>(); // 统一三级枚举项集合
						for (Long secondId : secondIds) {
							Collection<Long> idList = this.groupToEnumIds.get(secondId);
							if (idList != null) { // 获取第三级枚举项id集合
								thirdIds.addAll(idList); // 统一三级枚举项集合
							}
						}

						level++;
					}
					// The children of the last level reached join the group, so the group gains
					// the descendants count levels below secondId, or two levels when count is at
					// most 2.
					for (Long thirdId : thirdIds) {
						Collection<Long> idList = this.groupToEnumIds.get(thirdId); // 第三级枚举项id的子id集合（最末级）
						if (idList != null) { // 获取顶级（枚举所属组）子id集合
							ids.addAll(idList); // 加入顶级对应的子id集合
						}
					}
				}
			}
		}

		this.buildIndex(); // 初始化映射
		log.info("[END] Loading enum metadata completed");
	}
	
	private void buildIndex() {
		if (log.isDebugEnabled()) {
			log.debug("[BEGIN] Init enum metadata...");
		}
		
		this.nameToIdByGroup = new HashMap<Long, Map<String, Long>>();
		for (Long groupId : this.groupToEnumIds.keySet()) {
			this.nameToIdByGroup.put(groupId, new HashMap<String, Long>());
			
			Collection<Long> ids = this.groupToEnumIds.get(groupId);
			if (ids != null) {
				OrderKeyInfo value;
				for (Long id : ids) {
					// Every id in any group set is also a key of valuesById, because each phase
					// adds an id to a group either together with its value or from an existing
					// group, so this lookup does not return null.
					value = this.valuesById.get(id);
					// If two members of a group share a code, only the one iterated last keeps its
					// entry.
					this.nameToIdByGroup.get(groupId).put(value.getOrderCode(), value.getOrderId());
				}
			}
		}
		
		if (log.isDebugEnabled()) {
			log.debug("[END] Init enum metadata completed");
		}
	}
	
	

}
