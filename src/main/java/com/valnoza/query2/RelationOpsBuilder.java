/*
 * Rewrites a relation operation set by mapping record codes through a lookup table. The record
 * itself and each added or removed relation's guest record are translated where the map has an
 * entry and kept otherwise. The result is rebuilt through a RelationChain and read back with
 * getRelationOps.
 */
package com.valnoza.query2;

import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.q.relation.RelationChain;

import java.util.Map;

/** 
 * 按记录编码映射重建关系操作
 */

public class RelationOpsBuilder {
	
	private RelationOps relationOps;
	
	public static RelationOpsBuilder create(RelationOps relation,Map<String, String> map){
		return new RelationOpsBuilder(relation,map);
	}
	
	private RelationOpsBuilder(RelationOps relationOps,Map<String, String> map){
		this.relationOps=null;
		if(relationOps==null){
			
		}else{
			// A null or empty map keeps the original instance. A null relationOps leaves the
			// result null.
			if(map==null||map.isEmpty()){
				this.relationOps=relationOps;
			}else{
				buildRelations(relationOps,map);
			}
		}
	}

	/**
	 * @param relationOps
	 * @param map
	 * @return		void
	 */
	private void buildRelations(RelationOps relationOps,Map<String, String> map) {
		String source=map.get(relationOps.getRecordCode());
		if(source==null){
			source=relationOps.getRecordCode();
		}
		// Example: with map {"tmp1":"R9"}, an operation on record tmp1 that adds a relation to
		// tmp2 becomes a chain on R9 that adds a relation to tmp2 unchanged.
		RelationChain chain=RelationChain.of(relationOps.getModelCode(), source);
		String target;
		if (relationOps.getAddRelations() != null) {

			for (Relation relation : relationOps.getAddRelations()) {

				target = map.get(relation.getGuestRecordCode());
				if(target!=null){
					chain.addRelation(relation.getType(), target);
				}else{
					chain.addRelation(relation.getType(), relation.getGuestRecordCode());
				}
				
			}
		}
		// Removals are applied after all additions.
		if (relationOps.getRemoveRelations() != null) {

			for (Relation relation : relationOps.getRemoveRelations()) {
				
				target = map.get(relation.getGuestRecordCode());
				if(target!=null){
					chain.removeRelation(relation.getType(), target);
				}else{
					chain.removeRelation(relation.getType(), relation.getGuestRecordCode());
				}
				
			}
		}
		this.relationOps=chain.getRelations();
	}
	/**
	 *
	 * @param 
	 * @return		RelationOps
	 */
	public RelationOps getRelationOps() {
		return relationOps;
	}


	public RelationOpsBuilder() {
		
	}

}
