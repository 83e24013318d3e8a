/*
 * Builds relation conjunctions for a meta model, each named after the model. A conjunction starts
 * with the root conjunction built from the stored record identity, followed by the model's own
 * relation junctions. appendJunction wraps that result together with a caller's junction in one
 * more named group.
 */
package com.valnoza.query2;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.record.RootConJunctionFactory;
import com.renvavex.core.record.RecordIdentity;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.schema.node.MetaModel;

public class ProConJunctionBuilder {
	
	private RecordIdentity context;
	

	public ProConJunctionBuilder() {
		
	}

	public ProConJunctionBuilder(RecordIdentity context) {
		super();
		this.context = context;
	}
	
	/**
	 *
	 * @param 	model,junction
	 * @return		ProConJunction
	 */
	public ProConJunction appendJunction(MetaModel model,ProConJunction junction){
		// model.getName() runs before buildJunction is called, so a null model throws here instead
		// of yielding null.
		CriterionGroup _junction=new RelationConjunction(model.getName());
		_junction.addJunction(buildJunction(model));
		_junction.addJunction(junction);
		return _junction;
	}
	
/**
 *
 * @param 
 * @return		ProConJunction
 */
	public ProConJunction buildJunction(MetaModel model){
		if(model==null){
			return null;
		}
		CriterionGroup junction=new RelationConjunction(model.getName());
		junction.addJunction(RootConJunctionFactory.buildConJunction(context));
		junction.addRelations(model.getJunction().getRelationJunctions());
		
		return junction;
	}

}
