/*
 * Builds a reference criterion for one reference item, together with a junction factory for the
 * model that contains that item, looked up through the metadata facade. buildCriteria attaches the
 * factory's current junction to the same criterion object on every call and returns that object.
 */
package com.valnoza.query2;

import com.renvavex.carbon.record.criteria.ProConJunctionFactory;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.criteria.impl.ReferenceCriterion;
import com.renvavex.core.criteria.impl.ReferenceCriterionImpl;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.criteria6.ModelJunctionFactory;

/** 
 * @ClassName: RefItemCriteriaBuilder 
 */

public class RefItemCriteriaBuilder {
	
	private ReferenceCriterion criteria;
	
	private ProConJunctionFactory junctionFactory;

	
	/**
	 *构造函数
	 */
	public RefItemCriteriaBuilder() {
		
	}
/**
 * 				
 * @param  		refItemCode
 * @return		
 */
public RefItemCriteriaBuilder(String refItemCode) {
		if(refItemCode==null){
			throw new CoreException("refItemCode is null");
		}
		
	// The container of the reference item supplies the model code for the junction factory.
	String modelCode=MetadataFacade.newFacade().getContainer(refItemCode).getName();
	criteria=new ReferenceCriterionImpl(null, refItemCode);
	junctionFactory=new ModelJunctionFactory(modelCode);

	}
	
	/**
	 *
	 * @param 
	 * @return		ProConJunctionFactory
	 */
	public ProConJunctionFactory getJunctionFactory() {
		return junctionFactory;
	}
	/**
	 *
	 * @param 
	 * @return		ReferenceCriterion
	 */
	public ReferenceCriterion buildCriteria() {
		criteria.setJunction(junctionFactory.getProConJunction());
		return  criteria;
	}

}
