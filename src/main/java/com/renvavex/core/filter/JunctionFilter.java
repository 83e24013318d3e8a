/*
 * Filters a record by testing each criterion of a junction against the attribute that the
 * criterion's item code names, and passes it only when all criteria match.
 */
package com.renvavex.core.filter;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.criteria.model.CriterionCollector;
import com.renvavex.core.criteria.model.CriterionJunction;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordBase;

import java.util.Collection;

public final class JunctionFilter implements CriterionFilter {
	private CriterionCollector junctionTree;

	public JunctionFilter(ProConJunction proConJunction) {
		this.junctionTree = new CriterionJunction();
		// A null or empty junction leaves the tree without criteria, so every record matches.
		if (proConJunction != null && proConJunction.getCriterions() != null
				&& !proConJunction.getCriterions().isEmpty()) {
			this.junctionTree.addCriterions(proConJunction.getCriterions());
		}

	}

	@Override
	public final boolean matches(RecordBase<? extends BaseAttribute> record) {
		
		boolean result = true;
		Collection<Criterion> criterions = this.junctionTree.getCriterions();
		if(criterions==null){
			return result;
		}
		for(Criterion cri:criterions){
			
			// This check runs at the top of the loop, so evaluation stops after the first failing
			// criterion.
			if(!result){
				break;
			}
			BaseAttribute attribute = record.getItem(cri.getItemCode());
			// A missing attribute is evaluated as a null value, which lets null-check criteria
			// match it.
			if(attribute==null){
				 result = CriterionMatcher.matches(cri, null);
			}else{
				 result = CriterionMatcher.matches(cri,attribute.getInherentTypeValue());
			}
		}
		return result;
		
	}

}
